/*
 * Connects the client renderer to an optional host mod's visual-compatibility entrypoint.
 * initialize runs discovery once through FabricLoader: discover reads the host's contract version
 * from its metadata and lazily lists the entrypoints that host itself declares, then select
 * chooses the outcome. No host yields null, version 1 with exactly one non-null provider yields
 * that provider, and anything else throws. A connected integration receives
 * BodyWingRendering::blocksCape, and isPreview and apply forward to it or do nothing when it is
 * null.
 */
package brivovel.elytraslot.client.render;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.CustomValue;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.slf4j.LoggerFactory;

import brivovel.elytraslot.api.client.ElytraVisualCompatibility;

/** Client-local adapter over the optional visual-compatibility contract. */
final class VisualCompatibility {
	private static ElytraVisualCompatibility integration;
	/**
	 * Set even when no host is found, so discovery runs at most once; if select throws, it stays
	 * false.
	 */
	private static boolean initialized;

	private VisualCompatibility() {}

	/**
	 * Discovers the host mod's visual-compatibility entrypoint once and connects it.
	 */
	static void initialize() {
		if (initialized) {
			return;
		}

		integration = discover(FabricLoader.getInstance());
		if (integration != null) {
			integration.connect(BodyWingRendering::blocksCape);
			LoggerFactory.getLogger("elytra_slot_3790")
				.info("已接入主 Mod 客户端视觉契约 v1；额外翼仍由附属唯一提交。");
		}
		initialized = true;
	}

	static ElytraVisualCompatibility discover(FabricLoader loader) {
		Optional<ModContainer> main = loader.getModContainer("vanilla_fashion");
		// 1 for a supported contract version, -1 for anything else, null when the host is absent
		Integer version = main.map(mod -> {
			CustomValue value = mod.getMetadata().getCustomValue(
				ElytraVisualCompatibility.CAPABILITY
			);
			// Only a numeric value equal to 1.0 passes, so a string "1" in metadata maps to -1.
			return value != null
				&& value.getType() == CustomValue.CvType.NUMBER
				&& value.getAsNumber().doubleValue() == 1.0d ? 1 : -1;
		}).orElse(null);
		// The supplier runs only in the version-1 branch, so no entrypoint is instantiated for an
		// unsupported host.
		return select(main.isPresent(), version, () -> {
			String ownerId = main.orElseThrow().getMetadata().getId();
			return loader.getEntrypointContainers(
				ElytraVisualCompatibility.ENTRYPOINT,
				ElytraVisualCompatibility.class
			).stream()
				.filter(entry -> entry.getProvider().getMetadata().getId().equals(ownerId))
				.<Supplier<ElytraVisualCompatibility>>map(entry -> entry::getEntrypoint)
				.toList();
		});
	}

	static ElytraVisualCompatibility select(
		boolean mainPresent,
		Integer version,
		Supplier<List<Supplier<ElytraVisualCompatibility>>> entries
	) {
		if (!mainPresent) {
			return null;
		}
		// Version is null only when the host is absent, which returned above, but the null case
		// keeps the switch from throwing NullPointerException.
		return switch (version) {
			case Integer supported when supported == 1 -> {
				try {
					List<Supplier<ElytraVisualCompatibility>> providers = entries.get();
					if (providers.size() != 1) {
						throw new IllegalStateException("主 Mod 必须提供且只提供一个视觉协作入口。");
					}
					yield Objects.requireNonNull(
						providers.getFirst().get(),
						"视觉协作入口不能为空。"
					);
				} catch (RuntimeException | LinkageError failure) {
					throw incompatible("无法加载匹配的视觉协作入口。", failure);
				}
			}
			case null, default -> throw incompatible(
				"缺失或不支持的 visual_contract；需要整数版本 1。",
				null
			);
		};
	}

	private static IllegalStateException incompatible(String reason, Throwable cause) {
		return new IllegalStateException(
			"3790's Elytra Slot 与当前 Vanilla Fashion 组合不兼容："
				+ reason
				+ " 请更新兼容版本或移除其中一个 Mod；本次初始化停止，尚未进入世界。",
			cause
		);
	}

	/** 由已接入的主 Mod 判断该渲染状态是否为预览；未接入时为 false。 */
	static boolean isPreview(AvatarRenderState state) {
		return integration != null && integration.isPreview(state);
	}

	/** 已接入主 Mod 时，把玩家外观交给它应用到渲染状态。 */
	static void apply(UUID playerId, AvatarRenderState state) {
		if (integration != null) {
			integration.applyAppearance(playerId, state);
		}
	}
}
