// Stand-in for Minecraft's RenderLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.*;

public abstract class RenderLayer<S extends EntityRenderState, M> {
	protected final LivingEntityRenderer<?, S, M> renderer;

	protected RenderLayer(LivingEntityRenderer<?, S, M> renderer) { this.renderer = renderer; }

	public abstract void submit(PoseStack matrices, SubmitNodeCollector queue, int light, S state, float yRot, float xRot);
}
