/*
 * Cancels MultiPlayerGameMode.handleCreativeModeItemAdd before it runs while
 * ClientCreativeTransactions reports that a result is being applied, so slot changes made then
 * produce no creative-slot update to the server.
 */
package brivovel.elytraslot.mixin.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brivovel.elytraslot.client.ClientCreativeTransactions;

@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {
	@Inject(method = "handleCreativeModeItemAdd", at = @At("HEAD"), cancellable = true)
	private void elytraSlot$noEcho(ItemStack stack, int slot, CallbackInfo ci) {
		if (ClientCreativeTransactions.isApplyingResult()) {
			ci.cancel();
		}
	}
}
