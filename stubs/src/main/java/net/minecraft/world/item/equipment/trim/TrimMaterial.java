// Stand-in for Minecraft's TrimMaterial.
package net.minecraft.world.item.equipment.trim;

public record TrimMaterial(String assetName) {}
