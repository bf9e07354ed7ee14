/*
 * Handles shift-click for the body slot at menu index 46 and inventory slots 9 to 44. It returns
 * null to leave the click to default handling, an empty stack to end the move without change, or a
 * copy of the stack as it was before moving. One item moves into the first empty slot that accepts
 * it: from the body it scans 9 to 44, and toward the body it checks only 46.
 */
package brivovel.elytraslot;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class EquipmentMenuTransfers {
	private EquipmentMenuTransfers() {
	}

	public static @Nullable ItemStack quickMove(
		AbstractContainerMenu menu,
		Player player,
		int index
	) {
		if (index < 0 || index >= menu.slots.size()) return null;
		Slot source = menu.slots.get(index);
		boolean fromBody = index == EquipmentInputPolicy.BODY_MENU_INDEX;
		// menu slots 9..44 are the main inventory and hotbar
		boolean intoBody = index >= 9
			&& index < 45
			&& BodyEquipment.isSupported(source.getItem());
		if (!fromBody && !intoBody) return null;
		ItemStack stack = source.getItem();
		if (!BodyEquipment.isSupported(stack) || !source.mayPickup(player)) {
			return ItemStack.EMPTY;
		}
		int start = fromBody
			? 9
			: EquipmentInputPolicy.BODY_MENU_INDEX;
		int end = fromBody
			? 45
			: 47;
		for (int i = start; i < end; i++) {
			Slot destination = menu.slots.get(i);
			if (destination.hasItem() || !destination.mayPlace(stack)
				|| destination.getMaxStackSize(stack) < 1) continue;
			ItemStack original = stack.copy();
			// safeInsert with a limit of 1 moves at most one item.
			destination.safeInsert(stack, 1);
			// An emptied source is set through setByPlayer with the original stack; a partly moved
			// one is only marked changed.
			if (stack.isEmpty()) source.setByPlayer(ItemStack.EMPTY, original);
			else source.setChanged();
			source.onTake(player, stack);
			return original;
		}
		return ItemStack.EMPTY;
	}
}
