// Stand-in for Minecraft's integrated server.
package net.minecraft.server;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.server.network.*;

public class MinecraftServer {
	private final Thread thread = Thread.currentThread();
	private final RegistryAccess registries = new RegistryAccess();
	public final ServerLevel overworld = new ServerLevel(this, "overworld"), nether = new ServerLevel(this, "the_nether");
	private final List<ServerPlayer> players = new ArrayList<>();

	public boolean isSameThread() { return Thread.currentThread() == thread; }
	public RegistryAccess registryAccess() { return registries; }
	public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

	/**
	 * Always spawns in the overworld, while Minecraft uses the player's saved position and
	 * dimension.
	 */
	public ServerPlayer placeNewPlayer(ClientPacketListener client) {
		ServerPlayer player = new ServerPlayer(overworld);
		player.connection = new ServerGamePacketListenerImpl(player, client);
		client.connect(player.connection);
		add(player);
		ServerPlayerEvents.JOIN.invoker().onJoin(player);
		return player;
	}

	/**
	 * Stays in the old level and copies inventory only when alive, ignoring Minecraft's respawn
	 * point and keepInventory rule.
	 */
	public ServerPlayer respawn(ServerPlayer player, boolean alive) {
		ServerPlayer fresh = new ServerPlayer(player.level());
		fresh.setId(player.getId());
		fresh.connection = player.connection;
		fresh.connection.player = fresh;
		fresh.gameMode.changeGameModeForPlayer(player.gameMode());
		for (int i = 0; alive && i < player.getInventory().getContainerSize(); i++) {
			fresh.getInventory().setItem(i, player.getInventory().getItem(i));
		}
		players.remove(player);
		player.discard();
		add(fresh);
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, fresh, alive);
		return fresh;
	}

	public void changeDimension(ServerPlayer player, ServerLevel destination) {
		ServerLevel origin = player.level();
		origin.removeEntity(player);
		player.setLevel(destination);
		destination.addFreshEntity(player);
		login(player);
		ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(player, origin, destination);
	}

	public void disconnect(ServerPlayer player) {
		ServerPlayerEvents.LEAVE.invoker().onLeave(player);
		player.connection.send(ClientPacketListener::handleDisconnect);
		player.disconnect();
		players.remove(player);
		player.discard();
	}

	public void tick() {
		for (ServerPlayer player : getPlayers()) {
			player.tick();
			player.containerMenu.broadcastChanges();
		}
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		getPlayers().forEach(this::disconnect);
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}

	private void add(ServerPlayer player) {
		players.add(player);
		player.level().addFreshEntity(player);
		login(player);
	}

	private void login(ServerPlayer player) {
		player.connection.send(client -> client.handleLogin(player.getId(), player.level().dimension, player.gameMode()));
	}
}
