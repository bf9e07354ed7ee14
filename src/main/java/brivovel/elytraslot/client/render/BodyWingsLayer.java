/*
 * Draws body wings by forwarding to a vanilla WingsLayer, but hands it the frame's dedicated
 * render state instead of the player's own state. submit returns without drawing unless the
 * coordinator confirms that the frame is current for this layer's binding and has a BODY source.
 * When the frame's dedicated state is null, nothing is drawn.
 */
package brivovel.elytraslot.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

final class BodyWingsLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
	private final BodyWingRendering.Binding binding;
	private final WingsLayer<AvatarRenderState, PlayerModel> delegate;

	BodyWingsLayer(BodyWingRendering.Binding binding, EntityModelSet models, EquipmentLayerRenderer equipment) {
		super(binding.renderer);
		this.binding = binding;
		// The delegate is built on the same renderer the binding was registered for.
		this.delegate = new WingsLayer<>(binding.renderer, models, equipment);
	}

	@Override
	public void submit(PoseStack matrices, SubmitNodeCollector queue, int light, AvatarRenderState state,
			float yRot, float xRot) {
		if (!this.binding.owner.valid(state, this.binding)) {
			return;
		}
		// The frame is non-null here because valid has already checked it.
		AvatarRenderState dedicated = BodyWingRendering.frame(state).dedicated();
		if (dedicated != null) {
			this.delegate.submit(matrices, queue, light, dedicated, yRot, xRot);
		}
	}
}
