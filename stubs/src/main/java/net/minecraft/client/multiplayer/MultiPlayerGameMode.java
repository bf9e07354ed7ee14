// Stand-in for Minecraft's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class MultiPlayerGameMode {
	private final ClientPacketListener connection;
	private GameType localPlayerMode;

	public MultiPlayerGameMode(ClientPacketListener connection, GameType mode) {
		this.connection = connection;
		this.localPlayerMode = mode;
	}

	public GameType getPlayerMode() { return localPlayerMode; }
	public void setLocalMode(GameType mode) { localPlayerMode = mode; }

	public void handleCreativeModeItemAdd(ItemStack stack, int slot) {
		if (localPlayerMode == GameType.CREATIVE) { connection.send(new ServerboundSetCreativeModeSlotPacket(slot, stack.copy())); }
	}
}
