/*
 * Server-side guard on creative-mode slot packets, which runs only once the handler is on the
 * server thread. A write to the body menu index is handed to CreativeEquipmentInput.writeBody. A
 * chest write that EquipmentInputPolicy.blocksChest refuses, given the item now in the body slot,
 * is answered with CreativeEquipmentInput.correct. In both cases the vanilla handler is cancelled,
 * and writes to any other slot pass through unchanged.
 */
package brivovel.elytraslot.mixin;

import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EquipmentSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brivovel.elytraslot.CreativeEquipmentInput;
import brivovel.elytraslot.EquipmentInputPolicy;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {
	@Shadow
	public ServerPlayer player;

	/**
	 * The injection point is just after ensureRunningOnSameThread. A packet that first arrives off
	 * the server thread is rescheduled by that call and never reaches this code there, so every
	 * read and write below happens on the server thread.
	 */
	@Inject(method = "handleSetCreativeModeSlot", cancellable = true, at = @At(value = "INVOKE", shift = At.Shift.AFTER,
		target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread(Lnet/minecraft/network/protocol/Packet;Ljava/lang/Object;Lnet/minecraft/server/level/ServerLevel;)V"))
	private void elytraSlot$guardCreativeWrite(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
		if (packet.slotNum() == EquipmentInputPolicy.BODY_MENU_INDEX) {
			CreativeEquipmentInput.writeBody(player, packet.itemStack());
			ci.cancel();
		} else if (packet.slotNum() == EquipmentInputPolicy.CHEST_MENU_INDEX
			&& EquipmentInputPolicy.blocksChest(player.getItemBySlot(EquipmentSlot.BODY), packet.itemStack())) {
			// The refused write has already been predicted on the client, so the server sends its
			// real state back; the tests see a chest slot update (inventory index 38) for each
			// refusal.
			CreativeEquipmentInput.correct(player);
			ci.cancel();
		}
	}
}
