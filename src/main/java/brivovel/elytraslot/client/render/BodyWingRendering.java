/*
 * Draws wings for a supported item in the player's body equipment slot and hides the cape while
 * one is equipped. register hooks four events. Layer registration binds each plain AvatarRenderer
 * through the WORLD coordinator. End of level extraction clears each avatar render state and
 * captures a Frame for players that pass every liveness check. The cape event consults blocksCape,
 * and client shutdown resets the coordinator. Bindings carry the coordinator's generation, which
 * reset increments, so frames tied to an earlier registration stop validating.
 */
package brivovel.elytraslot.client.render;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRenderEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.resources.model.EquipmentAssetManager;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;

import brivovel.elytraslot.BodyEquipment;

public final class BodyWingRendering {
	/**
	 * Holds each render state's Frame; since states can carry data between extractions, every path
	 * clears it before deciding whether to attach a new one.
	 */
	private static final RenderStateDataKey<Frame> KEY =
			RenderStateDataKey.create(() -> "elytra_slot_3790:body_wings");
	/**
	 * Resolves the renderer for a state through the dispatcher; used both to find a binding and to
	 * confirm a frame still matches its renderer.
	 */
	private static final Coordinator WORLD =
			new Coordinator(state -> Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(state));
	/**
	 * Makes register idempotent, so the events are hooked and VisualCompatibility is initialized
	 * only once.
	 */
	private static boolean registered;

	private BodyWingRendering() {
	}

	public static void register() {
		if (registered) {
			return;
		}
		VisualCompatibility.initialize();
		registered = true;
		LivingEntityRenderLayerRegistrationCallback.EVENT.register((type, renderer, registration, context) -> {
			// Only the exact AvatarRenderer class for the player type is bound; subclasses are
			// skipped.
			if (type != EntityTypes.PLAYER || renderer.getClass() != AvatarRenderer.class) {
				return;
			}
			Binding binding = WORLD.bind(context, (AvatarRenderer<?>) renderer, context.getEquipmentAssets(),
					context.getModelSet(), context.getEquipmentRenderer());
			if (binding != null) {
				registration.register(binding.layer);
			}
		});
		LevelExtractionEvents.END_EXTRACTION.register(context -> {
			ClientLevel level = context.level();
			Minecraft client = Minecraft.getInstance();
			ClientPacketListener connection = client.getConnection();
			// Clearing every avatar state first means only states that pass all checks below carry
			// a frame for this extraction.
			for (EntityRenderState extracted : context.levelState().entityRenderStates) {
				if (!(extracted instanceof AvatarRenderState state)) {
					continue;
				}
				clear(state);
				Entity entity = level.getEntity(state.id);
				// The entity's renderer must be the same instance the state resolves to, so the
				// binding found in capture matches the renderer that draws it.
				if (entity instanceof Player player && currentPlayer(player, state.id, level, connection)
						&& !state.isSpectator
						&& !VisualCompatibility.isPreview(state)
						&& client.getEntityRenderDispatcher().getRenderer(player)
								== WORLD.rendererOf.apply(state)) {
					// Passing the UUID lets capture apply VisualCompatibility to the dedicated
					// state.
					WORLD.capture(state, player.getItemBySlot(EquipmentSlot.BODY), level.registryAccess(),
							player.getUUID());
				}
			}
		});
		// Returning false suppresses the cape.
		LivingEntityFeatureRenderEvents.ALLOW_CAPE_RENDER.register(state -> !blocksCape(state));
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> WORLD.reset());
	}

	static boolean currentPlayer(Player player, int requestedId, ClientLevel expectedLevel,
			ClientPacketListener connection) {
		// Any null argument yields false; otherwise the connection must be open and on this level,
		// and the player must be live, on this level, carry the requested id, and be the exact
		// instance the level returns for that id.
		return player != null && expectedLevel != null && connection != null
				&& connection.isAcceptingMessages()
				&& connection.getLevel() == expectedLevel
				&& player.level() == expectedLevel
				&& !player.isRemoved()
				&& player.getId() == requestedId
				&& expectedLevel.getEntity(requestedId) == player;
	}

	public static boolean blocksCape(AvatarRenderState state) {
		Frame frame = frame(state);
		// A null binding makes current accept any binding. bodyEquipped is also true for CHEST
		// frames with a supported body item, so the cape stays hidden even when the chest item
		// draws the wings.
		return frame != null && frame.bodyEquipped() && frame.binding().owner.current(state, null);
	}

	static Frame frame(AvatarRenderState state) {
		return state.getData(KEY);
	}

	static void clear(AvatarRenderState state) {
		state.setData(KEY, null);
	}

	static void attach(AvatarRenderState state, Frame frame) {
		state.setData(KEY, frame);
	}

	enum Source {
		NONE,
		CHEST,
		BODY
	}

	/**
	 * dedicated is non-null only for BODY frames whose body item could be projected.
	 */
	record Frame(Source source, int entityId, Binding binding, AvatarRenderState dedicated, boolean bodyEquipped) {
	}

	static final class Binding {
		final Coordinator owner;
		final AvatarRenderer<?> renderer;
		final EquipmentAssetManager assets;
		/**
		 * Copied from the coordinator at bind time and compared in current to reject frames from
		 * before a reset.
		 */
		final long generation;
		final BodyWingsLayer layer;

		Binding(Coordinator owner, AvatarRenderer<?> renderer, EquipmentAssetManager assets, long generation,
				EntityModelSet models, EquipmentLayerRenderer equipment) {
			this.owner = owner;
			this.renderer = renderer;
			this.assets = assets;
			this.generation = generation;
			this.layer = new BodyWingsLayer(this, models, equipment);
		}
	}

	static final class Coordinator {
		final Function<AvatarRenderState, Object> rendererOf;
		/**
		 * Identity map, so renderers are matched by reference rather than equals.
		 */
		private final Map<AvatarRenderer<?>, Binding> bindings = new IdentityHashMap<>();
		private long generation;
		/**
		 * The last layer-registration context seen; a different instance triggers a reset in bind.
		 */
		private Object context;

		Coordinator(Function<AvatarRenderState, Object> rendererOf) {
			this.rendererOf = rendererOf;
		}

		void reset() {
			this.bindings.clear();
			this.context = null;
			// Incrementing the generation invalidates every frame captured before the reset.
			this.generation++;
		}

		Binding bind(Object newContext, AvatarRenderer<?> renderer, EquipmentAssetManager assets,
				EntityModelSet models, EquipmentLayerRenderer equipment) {
			// A new registration context means renderers were rebuilt; drop all earlier bindings.
			if (this.context != newContext) {
				reset();
				this.context = newContext;
			}
			// A renderer already bound in this context returns null, so its layer is registered at
			// most once.
			if (renderer.getClass() != AvatarRenderer.class || this.bindings.containsKey(renderer)) {
				return null;
			}
			Binding binding = new Binding(this, renderer, assets, this.generation, models, equipment);
			this.bindings.put(renderer, binding);
			return binding;
		}

		void capture(AvatarRenderState state, ItemStack body, RegistryAccess registries) {
			// Without a player UUID, VisualCompatibility.apply is skipped.
			capture(state, body, registries, null);
		}

		void capture(AvatarRenderState state, ItemStack body, RegistryAccess registries, UUID playerId) {
			// Cleared first so every early return leaves the state without a frame.
			clear(state);
			Binding binding = this.bindings.get(rendererOf.apply(state));
			if (binding == null || state.skin == null || state.isSpectator
					|| VisualCompatibility.isPreview(state)) {
				return;
			}
			// A chest item with its own wings takes priority and the body wings are not drawn. For
			// example, an elytra in the chest slot gives a CHEST frame even when the body item is
			// supported.
			if (chestOwnsWings(state.chestEquipment, binding.assets)) {
				attach(state, new Frame(Source.CHEST, state.id, binding, null, BodyEquipment.isSupported(body)));
			} else if (!BodyEquipment.isSupported(body)) {
				attach(state, new Frame(Source.NONE, state.id, binding, null, false));
			} else {
				ItemStack display = project(body, registries);
				// If project fails, a BODY frame is still attached with a null dedicated state:
				// nothing is drawn, but the cape is still blocked.
				AvatarRenderState dedicated = display == null ? null : dedicated(state, display);
				if (dedicated != null && playerId != null) {
					VisualCompatibility.apply(playerId, dedicated);
				}
				attach(state, new Frame(Source.BODY, state.id, binding, dedicated, true));
			}
		}

		boolean valid(AvatarRenderState state, Binding binding) {
			// Drawing additionally requires a BODY source; CHEST and NONE frames only feed
			// blocksCape.
			return current(state, binding) && frame(state).source() == Source.BODY;
		}

		boolean current(AvatarRenderState state, Binding binding) {
			Frame frame = frame(state);
			// A frame is current only if it was captured for this state's id under the present
			// generation, its binding is still the registered one for its renderer, and that
			// renderer is the one the state now resolves to.
			return frame != null && !state.isSpectator && !VisualCompatibility.isPreview(state)
					&& frame.entityId() == state.id && frame.binding().generation == this.generation
					&& (binding == null || binding == frame.binding())
					&& rendererOf.apply(state) == frame.binding().renderer
					&& this.bindings.get(frame.binding().renderer) == frame.binding();
		}
	}

	static boolean chestOwnsWings(ItemStack chest, EquipmentAssetManager assets) {
		// Any elytra counts; otherwise the equippable asset must define at least one WINGS layer.
		if (chest.is(Items.ELYTRA)) {
			return true;
		}
		Equippable equippable = chest.get(DataComponents.EQUIPPABLE);
		return equippable != null && equippable.assetId().isPresent()
				&& !assets.get(equippable.assetId().orElseThrow()).getLayers(EquipmentClientInfo.LayerType.WINGS).isEmpty();
	}

	static ItemStack project(ItemStack body, RegistryAccess registries) {
		if (!BodyEquipment.isSupported(body)) {
			return null;
		}
		// A trim survives only if both its material and pattern resolve to the live registry
		// entries; otherwise projection fails.
		ArmorTrim trim = body.get(DataComponents.TRIM);
		ArmorTrim display = null;
		if (trim != null) {
			Holder.Reference<TrimMaterial> material =
					currentReference(trim.material(), Registries.TRIM_MATERIAL, registries);
			Holder.Reference<TrimPattern> pattern =
					currentReference(trim.pattern(), Registries.TRIM_PATTERN, registries);
			if (material == null || pattern == null) {
				return null;
			}
			display = new ArmorTrim(material, pattern);
		}
		DyedItemColor dye = body.get(DataComponents.DYED_COLOR);
		// Only values in 0 to 0xFFFFFF pass. For example, 0x1000000 or any negative value makes
		// projection return null.
		if (dye != null && (dye.rgb() < 0 || dye.rgb() > 0xFFFFFF)) {
			return null;
		}
		// Start from a bare elytra and copy over only the visual components.
		ItemStack result = new ItemStack(Items.ELYTRA);
		// Iterates over a copy of the keys because the live key set changes as components are
		// removed.
		for (var component : List.copyOf(result.getComponents().keySet())) {
			result.remove(component);
		}
		result.set(DataComponents.EQUIPPABLE,
				Equippable.builder(EquipmentSlot.CHEST).setAsset(EquipmentAssets.ELYTRA).build());
		// Carries over the body item's glint, whether that comes from enchantment or an explicit
		// override.
		result.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, body.hasFoil());
		if (dye != null) {
			result.set(DataComponents.DYED_COLOR, new DyedItemColor(dye.rgb()));
		}
		if (display != null) {
			result.set(DataComponents.TRIM, display);
		}
		return result;
	}

	private static <T> Holder.Reference<T> currentReference(
			Holder<T> supplied,
			ResourceKey<? extends Registry<T>> requiredRegistry,
			RegistryAccess registries
	) {
		// Requires a bound reference whose key belongs to the requested registry.
		if (registries == null || !(supplied instanceof Holder.Reference<T> reference)
				|| !reference.isBound() || !reference.key().isFor(requiredRegistry)) {
			return null;
		}
		Registry<T> current = registries.lookupOrThrow(requiredRegistry);
		// The registry's current entry for that key must be this very instance, so a holder left
		// from another registry access yields null.
		return current.get(reference.key()).orElse(null) == reference ? reference : null;
	}

	static AvatarRenderState dedicated(AvatarRenderState source, ItemStack display) {
		// A fresh state with chestEquipment set to the projected elytra, plus the pose, skin,
		// cape, crouch, baby and outline fields of the source.
		AvatarRenderState result = new AvatarRenderState();
		result.chestEquipment = display;
		result.isBaby = source.isBaby;
		result.outlineColor = source.outlineColor;
		result.skin = source.skin;
		result.showCape = source.showCape;
		result.isCrouching = source.isCrouching;
		result.elytraRotX = source.elytraRotX;
		result.elytraRotY = source.elytraRotY;
		result.elytraRotZ = source.elytraRotZ;
		return result;
	}
}
