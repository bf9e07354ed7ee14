// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	private final Map<Integer, ItemStack> lastSlots = new HashMap<>();
	private final List<ContainerListener> listeners = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;

	/**
	 * Discards the menu type and container id, which Minecraft keeps.
	 */
	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	public Slot getSlot(int index) { return slots.get(index); }
	public ItemStack getCarried() { return carried; }
	public void setCarried(ItemStack stack) { carried = stack; }
	public void addSlotListener(ContainerListener listener) { listeners.add(listener); }
	public void removeSlotListener(ContainerListener listener) { listeners.remove(listener); }
	public abstract ItemStack quickMoveStack(Player player, int index);

	public void broadcastChanges() {
		for (int i = 0; i < slots.size(); i++) {
			ItemStack current = slots.get(i).getItem();
			if (!ItemStack.matches(lastSlots.getOrDefault(i, ItemStack.EMPTY), current)) {
				lastSlots.put(i, current.copy());
				for (ContainerListener listener : List.copyOf(listeners)) {
					listener.slotChanged(this, i, current);
				}
			}
		}
	}

	/**
	 * Only PICKUP and QUICK_MOVE act and the button is ignored, so a right click moves the whole
	 * stack; Minecraft handles every input kind and moves half on right click.
	 */
	public void clicked(int slotId, int button, ContainerInput input, Player player) {
		ItemStack carried = getCarried();
		if (slotId < 0) {
			if (input == ContainerInput.PICKUP && !carried.isEmpty()) {
				player.drop(carried, true);
				setCarried(ItemStack.EMPTY);
			}
			return;
		}
		Slot slot = slots.get(slotId);
		ItemStack item = slot.getItem();
		if (input == ContainerInput.QUICK_MOVE) {
			for (ItemStack moved = quickMoveStack(player, slotId);
					!moved.isEmpty() && ItemStack.isSameItemSameComponents(slot.getItem(), moved);
					moved = quickMoveStack(player, slotId)) {
			}
			return;
		} else if (input != ContainerInput.PICKUP) {
			return;
		} else if (item.isEmpty() || ItemStack.isSameItemSameComponents(item, carried)) {
			carried = slot.safeInsert(carried, carried.getCount());
		} else if (carried.isEmpty()) {
			if (slot.mayPickup(player)) {
				carried = slot.remove(item.getCount());
				slot.onTake(player, carried);
			}
		} else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
			slot.setByPlayer(carried, item);
			carried = item;
			slot.onTake(player, item);
		}
		setCarried(carried);
	}

	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		int before = stack.getCount();
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
				Slot slot = slots.get(reverse ? end - 1 - n : start + n);
				if (pass == 0 ? stack.isStackable() && ItemStack.isSameItemSameComponents(slot.getItem(), stack)
						: !slot.hasItem() && slot.mayPlace(stack)) {
					slot.safeInsert(stack, stack.getCount());
				}
			}
		}
		return stack.getCount() != before;
	}
}
