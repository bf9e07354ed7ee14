// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.world.level.*;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
	public final ClientPacketListener connection;

	public LocalPlayer(ClientLevel level, ClientPacketListener connection) {
		super(level);
		this.connection = connection;
	}

	@Override public GameType gameMode() { return Minecraft.getInstance().gameMode.getPlayerMode(); }
}
