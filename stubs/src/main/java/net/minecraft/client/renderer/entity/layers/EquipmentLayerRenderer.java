// Stand-in for Minecraft's EquipmentLayerRenderer.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.resources.model.*;

public record EquipmentLayerRenderer(EquipmentAssetManager assets) {}
