// Stand-in for Minecraft's EquipmentLayerRenderer.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.resources.model.*;

public class EquipmentLayerRenderer {
	final EquipmentAssetManager assets;

	public EquipmentLayerRenderer(EquipmentAssetManager assets) {
		this.assets = assets;
	}
}
