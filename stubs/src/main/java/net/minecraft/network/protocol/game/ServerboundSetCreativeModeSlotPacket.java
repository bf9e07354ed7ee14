// Stand-in for Minecraft's ServerboundSetCreativeModeSlotPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.*;
import net.minecraft.server.network.*;
import net.minecraft.world.item.*;

public record ServerboundSetCreativeModeSlotPacket(int slotNum, ItemStack itemStack)
		implements Packet<ServerGamePacketListenerImpl> {
	@Override public void handle(ServerGamePacketListenerImpl listener) { listener.handleSetCreativeModeSlot(this); }
}
