// Stand-in for Minecraft's DyedItemColor.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {}
