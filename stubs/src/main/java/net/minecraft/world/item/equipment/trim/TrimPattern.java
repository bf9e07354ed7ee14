// Stand-in for Minecraft's TrimPattern: a trim pattern registry entry.
package net.minecraft.world.item.equipment.trim;

public record TrimPattern(String assetName) {
}
