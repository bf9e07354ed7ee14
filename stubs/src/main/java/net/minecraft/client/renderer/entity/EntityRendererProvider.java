// Stand-in for Minecraft's EntityRendererProvider.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.entity.layers.*;
import net.minecraft.client.resources.model.*;

public interface EntityRendererProvider {
	final class Context {
		private final EquipmentAssetManager assets = new EquipmentAssetManager();
		private final EntityModelSet models = new EntityModelSet();
		private final EquipmentLayerRenderer equipment = new EquipmentLayerRenderer(assets);

		public EquipmentAssetManager getEquipmentAssets() { return assets; }
		public EntityModelSet getModelSet() { return models; }
		public EquipmentLayerRenderer getEquipmentRenderer() { return equipment; }
	}
}
