// Stand-in for Minecraft's DyedItemColor: an item's dye colour.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {
}
