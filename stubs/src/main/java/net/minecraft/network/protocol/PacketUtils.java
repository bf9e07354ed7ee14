// Stand-in for Minecraft's PacketUtils.
package net.minecraft.network.protocol;

import net.minecraft.server.level.*;

public final class PacketUtils {
	public static <T> void ensureRunningOnSameThread(Packet<T> packet, T listener, ServerLevel level) {
		// Throws instead of requeueing the packet onto the server thread as Minecraft does.
		if (!level.getServer().isSameThread()) {
			throw new IllegalStateException("Packet handled off the server thread: " + packet);
		}
	}

	private PacketUtils() {}
}
