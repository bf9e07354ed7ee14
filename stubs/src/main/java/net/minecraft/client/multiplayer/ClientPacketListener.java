// Stand-in for Minecraft's ClientPacketListener.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.protocol.*;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.network.*;
import net.minecraft.world.level.*;

public class ClientPacketListener {
	public final List<Packet<ClientPacketListener>> received = new ArrayList<>();
	private final Minecraft minecraft;
	private final RegistryAccess registries = new RegistryAccess();
	private ServerGamePacketListenerImpl server;
	private ClientLevel level;

	public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }
	public void connect(ServerGamePacketListenerImpl server) { this.server = server; }

	public void send(Packet<ServerGamePacketListenerImpl> packet) {
		if (server != null) {
			Connection.deliver(packet, server);
		}
	}

	public boolean isAcceptingMessages() { return server != null; }
	public ClientLevel getLevel() { return level; }
	public RegistryAccess registryAccess() { return registries; }

	public void handleLogin(int playerId, String dimension, GameType mode) {
		LocalPlayer old = minecraft.player;
		if (old != null) {
			level.removeEntity(old);
			ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(old, level);
		}
		// Keeps the current level when the dimension is unchanged, while the game's login handler
		// always builds a new level.
		if (level == null || !level.dimension.equals(dimension)) {
			level = new ClientLevel(registries, dimension);
		}
		minecraft.level = level;
		minecraft.gameMode = new MultiPlayerGameMode(this, mode);
		LocalPlayer player = new LocalPlayer(level, this);
		player.setId(playerId);
		level.addFreshEntity(player);
		minecraft.player = player;
	}

	public void handleGameMode(GameType mode) { minecraft.gameMode.setLocalMode(mode); }

	public void handleSetPlayerInventory(ClientboundSetPlayerInventoryPacket packet) {
		received.add(packet);
		minecraft.player.getInventory().setItem(packet.slot(), packet.contents().copy());
	}

	public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
		received.add(packet);
		ClientPlayNetworking.receive(minecraft, packet.id(), packet.data());
	}

	public void handleDisconnect() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, minecraft);
		server = null;
		minecraft.player = null;
	}
}
