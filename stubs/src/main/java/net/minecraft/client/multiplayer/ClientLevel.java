// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.*;
import net.minecraft.world.level.*;

public class ClientLevel extends Level {
	public final String dimension;

	public ClientLevel(RegistryAccess registries, String dimension) {
		super(registries);
		this.dimension = dimension;
	}

	@Override public boolean isClientSide() { return true; }
}
