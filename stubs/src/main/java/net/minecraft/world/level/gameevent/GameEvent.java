// Stand-in for Minecraft's GameEvent: a named event an entity emits in its level.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
	public static final GameEvent ELYTRA_GLIDE = new GameEvent("elytra_glide");
	public static final GameEvent EQUIP = new GameEvent("equip");
}
