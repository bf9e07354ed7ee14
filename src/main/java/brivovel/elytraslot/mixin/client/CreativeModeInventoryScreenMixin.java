/*
 * Client hooks in the creative inventory screen. Every slot click is first given to
 * ClientCreativeTransactions.intercept, and the vanilla click is cancelled whenever that returns
 * true. After a tab is selected, the body slot is moved to ElytraSlotUi's creative coordinates,
 * but only for the inventory tab.
 */
package brivovel.elytraslot.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brivovel.elytraslot.EquipmentInputPolicy;
import brivovel.elytraslot.client.ClientCreativeTransactions;
import brivovel.elytraslot.client.ElytraSlotUi;

@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin
		extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
	private CreativeModeInventoryScreenMixin() {
		// Present only to satisfy the superclass constructor for compilation; Mixin does not merge
		// it into the screen.
		super(null);
	}

	@Inject(method = "slotClicked", at = @At("HEAD"), cancellable = true)
	private void elytraSlot$intercept(Slot slot, int slotId, int button, ContainerInput input, CallbackInfo ci) {
		// The double cast through Object is needed because the compiler sees this mixin type, not
		// the CreativeModeInventoryScreen it is applied to.
		if (ClientCreativeTransactions.intercept((CreativeModeInventoryScreen) (Object) this, slot, slotId, button, input)) {
			ci.cancel();
		}
	}

	@Inject(method = "selectTab", at = @At("TAIL"))
	private void elytraSlot$placeBodySlot(boolean inventory, CallbackInfo ci) {
		// Only the inventory tab shows the player's slots, so the position is set just for that
		// tab; tests expect 145,20 here against 77,44 in the survival screen.
		if (inventory) {
			Slot body = menu.slots.get(EquipmentInputPolicy.BODY_MENU_INDEX);
			body.x = ElytraSlotUi.CREATIVE_X;
			body.y = ElytraSlotUi.CREATIVE_Y;
		}
	}
}
