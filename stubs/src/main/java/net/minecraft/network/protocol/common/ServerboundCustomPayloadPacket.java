// Stand-in for Minecraft's ServerboundCustomPayloadPacket.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.*;
import net.minecraft.resources.*;
import net.minecraft.server.network.*;

public record ServerboundCustomPayloadPacket(Identifier id, byte[] data) implements Packet<ServerGamePacketListenerImpl> {
	@Override public void handle(ServerGamePacketListenerImpl listener) { listener.handleCustomPayload(this); }
}
