/*
 * Hooks Item Scroller's sortInventory just before its tryClearCursor call and either narrows the
 * captured sort range in place or cancels the sort. It cancels unless the player exists, the
 * screen is still the one shown, the player is not spectating, both cursors are empty,
 * ClientCreativeTransactions allows a sort, and the work hotbar index is 0 to 8. It then maps menu
 * slots to player-inventory indexes and requires the work slot to appear exactly once. Finally it
 * either swaps the range for the player section that holds the clicked slot, or checks that the
 * original range covers only non-player slots of the clicked container.
 */
package brivovel.elytraslot.client.compat.mixin;

import it.unimi.dsi.fastutil.Pair;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import brivovel.elytraslot.client.ClientCreativeTransactions;
import brivovel.elytraslot.client.compat.ItemScrollerSortPolicy;

@Pseudo
@Mixin(targets = "fi.dy.masa.itemscroller.util.InventoryUtils", remap = false)
public abstract class ItemScrollerSortMixin {
	/**
	 * CAPTURE_FAILHARD with require and allow of 1 means the call site must match exactly once and
	 * the locals must line up with the parameters below, otherwise mixin application fails
	 * outright instead of skipping.
	 */
	@Inject(
			method = "sortInventory(Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;)V",
			at = @At(value = "INVOKE",
					target = "Lfi/dy/masa/itemscroller/util/InventoryUtils;tryClearCursor(Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;)V"),
			cancellable = true,
			locals = LocalCapture.CAPTURE_FAILHARD,
			require = 1,
			allow = 1
	)
	private static void elytraSlot$limitSortScope(
			AbstractContainerScreen<?> gui,
			CallbackInfo ci,
			Pair<Integer, Integer> range,
			Slot slot,
			Minecraft mc,
			boolean isShulkerBox,
			AbstractContainerMenu container,
			int containerSlots,
			int slotNum,
			int sortingAreaIndex,
			int hotbarSlot
	) {
		LocalPlayer player = mc.player;
		boolean creative = gui instanceof CreativeModeInventoryScreen;
		if (player == null || mc.gui.screen() != gui || player.isSpectator()
				|| !ItemScrollerSortPolicy.canStart(
						container.getCarried().isEmpty() && player.inventoryMenu.getCarried().isEmpty(),
						ClientCreativeTransactions.canStartInventorySort(gui),
						hotbarSlot)) {
			ci.cancel();
			return;
		}

		// Map every menu slot backed by the player inventory to its inventory index; -1 for everything else.
		int[] nativeSlots = new int[containerSlots];
		Arrays.fill(nativeSlots, -1);
		for (int i = 0; i < containerSlots; i++) {
			Slot menuSlot = container.getSlot(i);
			if (menuSlot.container != player.getInventory()) {
				continue;
			}
			int nativeSlot = menuSlot.getContainerSlot();
			if (creative) {
				// Creative slots wrap the survival inventory menu; resolve through it and verify the wrapping.
				if (nativeSlot < 0 || nativeSlot >= player.inventoryMenu.slots.size()) {
					ci.cancel();
					return;
				}
				Slot creativeProjection = player.inventoryMenu.getSlot(nativeSlot);
				if (creativeProjection.container != menuSlot.container
						|| creativeProjection.getItem() != menuSlot.getItem()) {
					ci.cancel();
					return;
				}
				nativeSlot = creativeProjection.getContainerSlot();
			}
			nativeSlots[i] = nativeSlot;
		}

		// Zero matches means the work hotbar slot is not reachable in this menu, and two would be
		// ambiguous; either case cancels the sort.
		int matchingWorkSlots = 0;
		for (int nativeSlot : nativeSlots) {
			if (nativeSlot == hotbarSlot) {
				matchingWorkSlots++;
			}
		}
		if (matchingWorkSlots != 1) {
			ci.cancel();
			return;
		}

		// The clicked slot is player-owned. For example, if indexes 0 to 8 sit contiguously at
		// menu slots 36 to 44 and slotNum is 40, the range becomes 36 to 45 and the sort
		// continues. The Pair is mutated because reassigning a captured local would not reach the
		// target method.
		if (slot.container == player.getInventory()) {
			ItemScrollerSortPolicy.Range nativeRange =
					ItemScrollerSortPolicy.playerRange(nativeSlots, slotNum);
			if (nativeRange == null) {
				ci.cancel();
				return;
			}
			range.left(nativeRange.start()).right(nativeRange.end());
			return;
		}

		// Creative screens never sort a non-player container here, and the captured range must be
		// non-empty and half-open within containerSlots.
		if (creative || range.left() < 0 || range.right() > containerSlots || range.left() >= range.right()) {
			ci.cancel();
			return;
		}
		// Each slot in range must belong to the clicked container and map to no player index, so a
		// container sort cannot move player items.
		for (int i = range.left(); i < range.right(); i++) {
			Slot containerSlot = container.getSlot(i);
			if (containerSlot.container != slot.container || nativeSlots[i] >= 0) {
				ci.cancel();
				return;
			}
		}
	}
}
