// Stand-in for Minecraft's ClientboundSetPlayerInventoryPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.*;
import net.minecraft.network.protocol.*;
import net.minecraft.world.item.*;

public record ClientboundSetPlayerInventoryPacket(int slot, ItemStack contents) implements Packet<ClientPacketListener> {
	@Override public void handle(ClientPacketListener listener) { listener.handleSetPlayerInventory(this); }
}
