// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.client.*;
import net.minecraft.server.network.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
	public ServerGamePacketListenerImpl connection;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
	private boolean disconnected;

	public ServerPlayer(ServerLevel level) {
		super(level);
		inventoryMenu.addSlotListener((menu, slot, stack) -> {
			ItemStack copy = stack.copy();
			connection.send(client -> Minecraft.getInstance().player.inventoryMenu.getSlot(slot).set(copy));
		});
	}

	@Override public ServerLevel level() { return (ServerLevel) super.level(); }
	@Override public GameType gameMode() { return gameMode.getGameModeForPlayer(); }

	/**
	 * Minecraft returns false and sends nothing for an unchanged mode; here nothing is returned
	 * and every call notifies.
	 */
	public void setGameMode(GameType mode) {
		gameMode.changeGameModeForPlayer(mode);
		connection.send(client -> client.handleGameMode(mode));
	}

	public boolean hasDisconnected() { return disconnected; }
	public void disconnect() { disconnected = true; }
}
