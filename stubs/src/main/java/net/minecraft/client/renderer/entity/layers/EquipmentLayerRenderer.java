// Stand-in for Minecraft's EquipmentLayerRenderer: draws equipment layers from the loaded equipment models.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.resources.model.*;

public class EquipmentLayerRenderer {
	final EquipmentAssetManager assets;

	public EquipmentLayerRenderer(EquipmentAssetManager assets) {
		this.assets = assets;
	}
}
