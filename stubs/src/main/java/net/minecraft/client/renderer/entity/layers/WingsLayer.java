// Stand-in for Minecraft's WingsLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.component.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.equipment.*;
import net.minecraft.world.item.equipment.trim.*;

public class WingsLayer<S extends AvatarRenderState, M> extends RenderLayer<S, M> {
	private final EquipmentLayerRenderer equipment;

	public WingsLayer(LivingEntityRenderer<?, S, M> renderer, EntityModelSet models, EquipmentLayerRenderer equipment) {
		super(renderer);
		this.equipment = equipment;
	}

	/**
	 * Unlike Minecraft, which draws the wing model, this stub only queues a Wings data record, and
	 * it ignores the pose stack, light and rotations.
	 */
	@Override
	public void submit(PoseStack matrices, SubmitNodeCollector queue, int light, S state, float yRot, float xRot) {
		var chest = state.chestEquipment;
		var equippable = chest.get(DataComponents.EQUIPPABLE);
		var asset = equippable == null ? null : equippable.assetId().orElse(null);
		if (asset != null && !equipment.assets().get(asset).getLayers(EquipmentClientInfo.LayerType.WINGS).isEmpty()) {
			queue.submit(new Wings(state.id, asset, chest.get(DataComponents.DYED_COLOR),
				chest.get(DataComponents.TRIM), chest.hasFoil()));
		}
	}

	public record Wings(int entityId, ResourceKey<EquipmentAsset> asset, DyedItemColor dye, ArmorTrim trim, boolean glint) {}
}
