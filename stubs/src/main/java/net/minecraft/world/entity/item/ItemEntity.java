// Stand-in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ItemEntity extends Entity {
	/**
	 * The stack and position are discarded, unlike Minecraft.
	 */
	public ItemEntity(Level level, ItemStack item) { super(level); }
}
