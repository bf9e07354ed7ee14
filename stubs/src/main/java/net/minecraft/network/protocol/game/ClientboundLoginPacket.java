// Stand-in for Minecraft's ClientboundLoginPacket and ClientboundRespawnPacket: the client (re)creates its player, and its level when the dimension differs.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.*;
import net.minecraft.network.protocol.*;
import net.minecraft.world.level.*;

public record ClientboundLoginPacket(int playerId, String dimension, GameType gameMode)
		implements Packet<ClientPacketListener> {
	@Override
	public void handle(ClientPacketListener listener) {
		listener.handleLogin(this);
	}
}
