// Stand-in for Minecraft's AvatarRenderer.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.minecraft.client.model.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.layers.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class AvatarRenderer<T extends Player> extends LivingEntityRenderer<T, AvatarRenderState, PlayerModel> {
	public static final String CAPE = "cape";

	public AvatarRenderer(EntityRendererProvider.Context context) {
		addLayer(new WingsLayer<>(this, context.getModelSet(), context.getEquipmentRenderer()));
		addLayer(new RenderLayer<>(this) {
			@Override
			public void submit(PoseStack matrices, SubmitNodeCollector queue, int light, AvatarRenderState state,
					float yRot, float xRot) {
				if (state.showCape && !state.chestEquipment.is(Items.ELYTRA)
						&& LivingEntityFeatureRenderEvents.ALLOW_CAPE_RENDER.invoker().allowCapeRender(state)) {
					queue.submit(CAPE);
				}
			}
		});
	}

	@Override public AvatarRenderState createRenderState() { return new AvatarRenderState(); }

	@Override
	public void extractRenderState(LivingEntity entity, AvatarRenderState state) {
		Player player = (Player) entity;
		state.id = player.getId();
		state.isSpectator = player.isSpectator();
		state.skin = "skin:" + player.getUUID();
		// Always true here; the game sets it from whether the player shows the cape model part.
		state.showCape = true;
		state.chestEquipment = player.getItemBySlot(EquipmentSlot.CHEST).copy();
	}
}
