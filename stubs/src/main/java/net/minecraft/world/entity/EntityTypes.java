// Stand-in for Minecraft's EntityTypes.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.*;

public final class EntityTypes {
	public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player");

	private EntityTypes() {}
}
