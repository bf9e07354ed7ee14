// Stand-in for Minecraft's ClientboundLoginPacket and ClientboundRespawnPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.*;
import net.minecraft.network.protocol.*;
import net.minecraft.world.level.*;

public record ClientboundLoginPacket(int playerId, String dimension, GameType gameMode) implements Packet<ClientPacketListener> {
	@Override public void handle(ClientPacketListener listener) { listener.handleLogin(this); }
}
