/*
 * Decides at mixin load time whether the Item Scroller sort adapter applies, based on the exact
 * installed versions of three mods. onLoad reads each version through Fabric Loader, stores the
 * result in enabled, and logs it. shouldApplyMixin only reads that flag, so it relies on onLoad
 * having run first. A warning appears only when Item Scroller is installed at an unmatched
 * version; if Item Scroller is absent, nothing is logged.
 */
package brivovel.elytraslot.client.compat;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class ItemScrollerMixinPlugin implements IMixinConfigPlugin {
	private boolean enabled;

	public static boolean supports(String minecraft, String itemscroller, String malilib) {
		// Matching is exact string equality, so any other friendly version string disables the
		// adapter, and so does a null from an absent mod.
		return "26.2".equals(minecraft) && "0.32.1".equals(itemscroller) && "0.29.5".equals(malilib);
	}

	@Override
	public void onLoad(String mixinPackage) {
		String itemscroller = version("itemscroller");
		this.enabled = supports(version("minecraft"), itemscroller, version("malilib"));
		Logger log = LoggerFactory.getLogger("elytra_slot_3790/itemscroller");
		if (this.enabled) {
			log.info("Item Scroller 0.32.1 / MaLiLib 0.29.5 sort scope adapter enabled (Minecraft 26.2)");
		} else if (itemscroller != null) {
			log.warn("Item Scroller sort scope adapter DISABLED: unverified versions; equipment sorting isolation is not guaranteed (Minecraft={}, Item Scroller={}, MaLiLib={})",
					version("minecraft"),
					itemscroller,
					version("malilib"));
		}
	}

	@Override
	public String getRefMapperConfig() {
		return null;
	}

	@Override
	public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
		// When enabled, only the InventoryUtils target is accepted, whichever mixin class asks.
		return this.enabled && targetClassName.equals("fi.dy.masa.itemscroller.util.InventoryUtils");
	}

	@Override
	public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
	}

	@Override
	public List<String> getMixins() {
		return null;
	}

	@Override
	public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
	}

	@Override
	public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
	}

	private static String version(String mod) {
		// Yields null when the mod is not loaded, which supports treats as a mismatch and onLoad
		// uses to stay silent.
		return FabricLoader.getInstance().getModContainer(mod)
				.map(ModContainer::getMetadata)
				.map(metadata -> metadata.getVersion().getFriendlyString())
				.orElse(null);
	}
}
