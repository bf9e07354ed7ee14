// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.server.*;
import net.minecraft.world.level.*;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	public final String dimension;

	public ServerLevel(MinecraftServer server, String dimension) {
		super(server.registryAccess());
		this.server = server;
		this.dimension = dimension;
	}

	@Override public boolean isClientSide() { return false; }
	public MinecraftServer getServer() { return server; }
}
