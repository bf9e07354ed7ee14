// Stand-in for Minecraft's TrimMaterial: a trim material registry entry.
package net.minecraft.world.item.equipment.trim;

public record TrimMaterial(String assetName) {
}
