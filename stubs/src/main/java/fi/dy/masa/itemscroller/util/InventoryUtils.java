// Stand-in for Item Scroller's InventoryUtils.
package fi.dy.masa.itemscroller.util;

import java.util.*;

import it.unimi.dsi.fastutil.*;
import it.unimi.dsi.fastutil.objects.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;

public final class InventoryUtils {
	private InventoryUtils() {}

	public static void sortInventory(AbstractContainerScreen<?> gui) {
		Pair<Integer, Integer> range = ObjectObjectMutablePair.of(-1, -1);
		Slot slot = gui.hoveredSlot;
		Minecraft mc = Minecraft.getInstance();
		boolean isShulkerBox = false;
		AbstractContainerMenu container = gui.getMenu();
		int containerSlots = container.slots.size();
		int slotNum = slot.index;
		int sortingAreaIndex = 0;
		int hotbarSlot = mc.player.getInventory().getSelectedSlot();
		for (Slot other : container.slots) {
			if (other.container == slot.container) { range.left(range.left() < 0 ? other.index : range.left()).right(other.index + 1); }
		}
		tryClearCursor(gui);
		List<ItemStack> stacks = new ArrayList<>();
		for (int i = range.left(); i < range.right(); i++) {
			stacks.add(container.getSlot(i).getItem());
		}
		stacks.sort(Comparator.comparing(ItemStack::isEmpty).thenComparing(stack -> stack.getItem().toString()));
		for (int i = range.left(); i < range.right(); i++) {
			container.getSlot(i).set(stacks.get(i - range.left()));
		}
	}

	public static void tryClearCursor(AbstractContainerScreen<?> gui) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player.getInventory().add(gui.getMenu().getCarried())) { gui.getMenu().setCarried(ItemStack.EMPTY); }
	}
}
