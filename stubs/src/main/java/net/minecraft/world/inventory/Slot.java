// Stand-in for Minecraft's Slot.
package net.minecraft.world.inventory;

import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class Slot {
	public final Container container;
	private final int slot;
	public int index, x, y;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public ItemStack getItem() { return container.getItem(slot); }
	public boolean hasItem() { return !getItem().isEmpty(); }

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setByPlayer(ItemStack stack) { setByPlayer(stack, getItem()); }
	public void setByPlayer(ItemStack stack, ItemStack previous) { set(stack); }
	public void setChanged() { container.setChanged(); }
	public boolean mayPlace(ItemStack stack) { return true; }
	public boolean mayPickup(Player player) { return true; }
	/**
	 * Fixed at 99, while Minecraft asks the container for its limit.
	 */
	public int getMaxStackSize() { return 99; }
	public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
	public int getContainerSlot() { return slot; }
	public Identifier getNoItemIcon() { return null; }
	public void onTake(Player player, ItemStack stack) { setChanged(); }
	public ItemStack remove(int amount) { return container.removeItem(slot, amount); }

	public ItemStack safeInsert(ItemStack stack, int amount) {
		ItemStack current = getItem();
		int moved = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - current.getCount());
		if (stack.isEmpty() || !mayPlace(stack) || moved <= 0) {
			return stack;
		}
		if (current.isEmpty()) {
			setByPlayer(stack.split(moved));
		} else if (ItemStack.isSameItemSameComponents(current, stack)) {
			stack.shrink(moved);
			current.grow(moved);
			setByPlayer(current);
		}
		return stack;
	}
}
