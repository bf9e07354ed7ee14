// Stand-in for Fabric API's LivingEntityRenderLayerRegistrationCallback.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.layers.*;
import net.minecraft.world.entity.*;

public interface LivingEntityRenderLayerRegistrationCallback {
	Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>(listeners -> (type, renderer, helper, context) ->
		listeners.forEach(l -> l.registerRenderLayers(type, renderer, helper, context)));

	void registerRenderLayers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?, ?> entityRenderer,
		RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

	interface RegistrationHelper {
		void register(RenderLayer<?, ?> layer);
	}
}
