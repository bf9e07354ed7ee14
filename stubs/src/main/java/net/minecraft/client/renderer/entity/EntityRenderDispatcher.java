// Stand-in for Minecraft's EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.fabricmc.fabric.api.client.rendering.v1.level.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.player.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.state.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, LivingEntityRenderer<?, ?, ?>> renderers = new LinkedHashMap<>();
	private final Map<EntityRenderState, LivingEntityRenderer> extracted = new LinkedHashMap<>();

	public void onResourceManagerReload() {
		var context = new EntityRendererProvider.Context();
		renderers.clear();
		// Only the player renderer is created, so layer callbacks and getRenderer cover players
		// alone; the game builds renderers for every entity type.
		renderers.put(EntityTypes.PLAYER, new AvatarRenderer<>(context));
		renderers.forEach((type, renderer) -> LivingEntityRenderLayerRegistrationCallback.EVENT.invoker()
			.registerRenderLayers((EntityType) type, renderer, ((LivingEntityRenderer) renderer)::addLayer, context));
	}

	public LivingEntityRenderer<?, ?, ?> getRenderer(Entity entity) {
		return entity instanceof Player ? renderers.get(EntityTypes.PLAYER) : null;
	}

	public LivingEntityRenderer<?, ?, ?> getRenderer(EntityRenderState state) { return extracted.get(state); }

	public LevelRenderState extractAndSubmit(ClientLevel level, SubmitNodeCollector queue) {
		var frame = new LevelRenderState();
		extracted.clear();
		for (Entity entity : level.entities()) {
			if (entity instanceof LivingEntity living && getRenderer(entity) instanceof LivingEntityRenderer renderer) {
				EntityRenderState state = renderer.createRenderState();
				renderer.extractRenderState(living, state);
				extracted.put(state, renderer);
				frame.entityRenderStates.add(state);
			}
		}
		LevelExtractionEvents.END_EXTRACTION.invoker().endExtraction(new LevelExtractionEvents.Context(level, frame));
		extracted.forEach((state, renderer) -> renderer.submit(state, queue));
		return frame;
	}
}
