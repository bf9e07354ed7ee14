/*
 * Mixin into the player inventory menu that changes two slots once the menu has been built. The
 * vanilla chest slot is swapped for a ChestEquipmentSlot that wraps it, and an ElytraEquipmentSlot
 * is appended as a new last slot. Every quick move is first offered to EquipmentMenuTransfers, and
 * vanilla quickMoveStack runs only when that returns null.
 */
package brivovel.elytraslot.mixin;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import brivovel.elytraslot.ChestEquipmentSlot;
import brivovel.elytraslot.ElytraEquipmentSlot;
import brivovel.elytraslot.EquipmentInputPolicy;
import brivovel.elytraslot.EquipmentMenuTransfers;

@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends AbstractContainerMenu {
	private InventoryMenuMixin() {
		// Exists only so the class compiles against AbstractContainerMenu; Mixin does not copy
		// this constructor into InventoryMenu, so the null menu type is never used.
		super(null, 0);
	}

	@Inject(method = "<init>", at = @At("RETURN"))
	private void elytraSlot$addBodySlot(Inventory inventory, boolean active, Player owner, CallbackInfo ci) {
		Slot chest = new ChestEquipmentSlot(owner, slots.get(EquipmentInputPolicy.CHEST_MENU_INDEX));
		// slots.set does not assign an index the way addSlot does, so the wrapper is given the
		// chest position by hand; click and quick-move code looks slots up by that index.
		chest.index = EquipmentInputPolicy.CHEST_MENU_INDEX;
		slots.set(EquipmentInputPolicy.CHEST_MENU_INDEX, chest);
		// addSlot appends, so the body slot takes the next free index after the vanilla slots; the
		// tests reach it at menu index 46.
		addSlot(new ElytraEquipmentSlot(owner));
	}

	@Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
	private void elytraSlot$quickMove(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
		// A null result means the transfer was not one of the mod's cases. Any non-null stack,
		// including ItemStack.EMPTY for a refused move, becomes the return value and skips the
		// vanilla code.
		ItemStack moved = EquipmentMenuTransfers.quickMove(this, player, index);
		if (moved != null) {
			cir.setReturnValue(moved);
		}
	}
}
