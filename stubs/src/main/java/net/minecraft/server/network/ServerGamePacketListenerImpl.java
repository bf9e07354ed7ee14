// Stand-in for Minecraft's ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.*;
import net.minecraft.network.*;
import net.minecraft.network.protocol.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;

public class ServerGamePacketListenerImpl {
	public ServerPlayer player;
	private final ClientPacketListener client;

	public ServerGamePacketListenerImpl(ServerPlayer player, ClientPacketListener client) {
		this.player = player;
		this.client = client;
	}

	public void send(Packet<ClientPacketListener> packet) {
		if (!player.hasDisconnected()) { Connection.deliver(packet, client); }
	}

	public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
		PacketUtils.ensureRunningOnSameThread(packet, this, player.level());
		ItemStack stack = packet.itemStack();
		// Negative slot numbers are ignored here, whereas Minecraft drops the stack as an item.
		if (player.hasInfiniteMaterials() && packet.slotNum() >= 1 && packet.slotNum() <= 45
				&& stack.getCount() <= stack.getMaxStackSize() && stack.isItemEnabled(player.level().enabledFeatures())) {
			player.inventoryMenu.getSlot(packet.slotNum()).setByPlayer(stack);
			player.inventoryMenu.broadcastChanges();
		}
	}
}
