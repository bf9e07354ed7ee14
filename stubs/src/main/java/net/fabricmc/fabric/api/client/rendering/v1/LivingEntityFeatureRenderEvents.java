// Stand-in for Fabric API's LivingEntityFeatureRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.renderer.entity.state.*;

public final class LivingEntityFeatureRenderEvents {
	public static final Event<AllowCapeRender> ALLOW_CAPE_RENDER = new Event<>(listeners -> state ->
		listeners.stream().allMatch(l -> l.allowCapeRender(state)));

	private LivingEntityFeatureRenderEvents() {}

	public interface AllowCapeRender {
		boolean allowCapeRender(AvatarRenderState state);
	}
}
