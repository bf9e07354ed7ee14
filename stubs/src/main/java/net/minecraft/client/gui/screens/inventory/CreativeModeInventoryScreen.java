// Stand-in for Minecraft's CreativeModeInventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.player.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
	private final Player player;
	private ContainerListener listener;
	private Slot destroyItemSlot;
	private boolean inventoryOpen;

	public CreativeModeInventoryScreen(LocalPlayer player) {
		super(new ItemPickerMenu(player));
		this.player = player;
	}

	@Override
	protected void init() {
		player.inventoryMenu.broadcastChanges();
		listener = (menu, slot, stack) -> minecraft.gameMode.handleCreativeModeItemAdd(stack, slot);
		player.inventoryMenu.addSlotListener(listener);
		selectTab(true);
	}

	@Override
	public void removed() { player.inventoryMenu.removeSlotListener(listener); }
	public boolean isInventoryOpen() { return inventoryOpen; }

	public void selectTab(boolean inventory) {
		inventoryOpen = inventory;
		menu.slots.clear();
		if (!inventory) {
			return;
		}
		for (int i = 0; i < player.inventoryMenu.slots.size(); i++) {
			int x = i >= 5 && i < 9 ? 54 + (i - 5) / 2 * 54 : i == 45 ? 35 : i < 5 ? -2000 : 9 + (i - 9) % 9 * 18;
			int y = i >= 5 && i < 9 ? 6 + (i - 5) % 2 * 27 : i == 45 ? 20 : i < 5 ? -2000 : i >= 36 ? 112 : 54 + (i - 9) / 9 * 18;
			menu.addSlot(new SlotWrapper(player.inventoryMenu.getSlot(i), i, x, y));
		}
		destroyItemSlot = menu.addSlot(new Slot(new SimpleContainer(1), 0, 173, 112));
	}

	@Override
	public void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
		// A click on the destroy slot only empties the cursor here; in the game, a shift-click
		// there also clears the whole player inventory.
		if (inventoryOpen && slot == destroyItemSlot) {
			menu.setCarried(ItemStack.EMPTY);
		} else {
			super.slotClicked(slot, slotId, button, input);
		}
		player.inventoryMenu.broadcastChanges();
	}

	public static class ItemPickerMenu extends AbstractContainerMenu {
		private final Player player;

		public ItemPickerMenu(Player player) {
			super(null, 0);
			this.player = player;
		}

		@Override public Slot addSlot(Slot slot) { return super.addSlot(slot); }

		@Override public ItemStack getCarried() { return player.inventoryMenu.getCarried(); }

		@Override public void setCarried(ItemStack carried) { player.inventoryMenu.setCarried(carried); }

		@Override
		public ItemStack quickMoveStack(Player player, int index) {
			Slot slot = slots.get(index);
			return slot instanceof SlotWrapper wrapper ? player.inventoryMenu.quickMoveStack(player, wrapper.target.index)
				: ItemStack.EMPTY;
		}
	}

	static class SlotWrapper extends Slot {
		final Slot target;

		SlotWrapper(Slot target, int index, int x, int y) {
			super(target.container, index, x, y);
			this.target = target;
		}

		@Override public ItemStack getItem() { return target.getItem(); }

		@Override public void set(ItemStack stack) { target.set(stack); }

		@Override public void setByPlayer(ItemStack stack, ItemStack previous) { target.setByPlayer(stack, previous); }

		@Override public ItemStack remove(int amount) { return target.remove(amount); }

		@Override public boolean mayPlace(ItemStack stack) { return target.mayPlace(stack); }

		@Override public boolean mayPickup(Player player) { return target.mayPickup(player); }

		@Override public int getMaxStackSize(ItemStack stack) { return target.getMaxStackSize(stack); }
	}
}
