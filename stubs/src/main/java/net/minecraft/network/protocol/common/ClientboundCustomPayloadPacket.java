// Stand-in for Minecraft's ClientboundCustomPayloadPacket.
package net.minecraft.network.protocol.common;

import net.minecraft.client.multiplayer.*;
import net.minecraft.network.protocol.*;
import net.minecraft.resources.*;

/**
 * Holds raw bytes, not Minecraft's decoded payload object.
 */
public record ClientboundCustomPayloadPacket(Identifier id, byte[] data) implements Packet<ClientPacketListener> {
	@Override public void handle(ClientPacketListener listener) { listener.handleCustomPayload(this); }
}
