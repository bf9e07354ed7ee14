// Stand-in for Minecraft's LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import java.util.*;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.layers.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.world.entity.*;

public class LivingEntityRenderer<T extends LivingEntity, S extends EntityRenderState, M> {
	protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

	public void addLayer(RenderLayer<S, M> layer) { layers.add(layer); }
	public EntityRenderState createRenderState() { return new EntityRenderState(); }
	/**
	 * Empty here; the game's version fills the shared state fields from the entity.
	 */
	public void extractRenderState(LivingEntity entity, S state) {}

	public void submit(S state, SubmitNodeCollector queue) {
		for (RenderLayer<S, M> layer : layers) {
			layer.submit(new PoseStack(), queue, 0xF000F0, state, 0, 0);
		}
	}
}
