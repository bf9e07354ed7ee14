// Stand-in for Minecraft's ServerboundCustomPayloadPacket: a mod payload crossing to the server as bytes.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.*;
import net.minecraft.resources.*;
import net.minecraft.server.network.*;

public record ServerboundCustomPayloadPacket(Identifier id, byte[] data) implements Packet<ServerGamePacketListenerImpl> {
	@Override
	public void handle(ServerGamePacketListenerImpl listener) {
		listener.handleCustomPayload(this);
	}
}
