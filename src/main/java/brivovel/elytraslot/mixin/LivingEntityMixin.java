/*
 * Forces LivingEntity.canEquipWithDispenser to return false before its own body runs whenever
 * EquipmentInputPolicy.blocksDispenser rejects the stack for this entity; otherwise the method
 * runs unchanged.
 */
package brivovel.elytraslot.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import brivovel.elytraslot.EquipmentInputPolicy;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
	@Inject(method = "canEquipWithDispenser", at = @At("HEAD"), cancellable = true)
	private void elytraSlot$guardDispenser(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		// Casting through Object lets the mixin refer to itself as the target LivingEntity.
		if (EquipmentInputPolicy.blocksDispenser((LivingEntity) (Object) this, stack)) {
			cir.setReturnValue(false);
		}
	}
}
