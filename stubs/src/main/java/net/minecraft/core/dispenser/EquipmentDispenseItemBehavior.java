// Stand-in for Minecraft's EquipmentDispenseItemBehavior.
package net.minecraft.core.dispenser;

import net.minecraft.core.component.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public final class EquipmentDispenseItemBehavior {
	/**
	 * Searches every entity in the level, not only those in front of the dispenser.
	 */
	public static boolean dispenseEquipment(Level level, ItemStack stack) {
		for (Entity entity : level.entities()) {
			if (entity instanceof LivingEntity living && living.canEquipWithDispenser(stack)) {
				living.setItemSlot(stack.get(DataComponents.EQUIPPABLE).slot(), stack.split(1));
				return true;
			}
		}
		return false;
	}
}
