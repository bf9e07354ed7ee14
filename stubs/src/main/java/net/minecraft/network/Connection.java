// Stand-in for Minecraft's Connection.
package net.minecraft.network;

import java.util.*;
import net.minecraft.network.protocol.*;

public final class Connection {
	private static final ArrayDeque<Runnable> QUEUE = new ArrayDeque<>();
	private static boolean delivering;

	private Connection() {}

	/**
	 * Runs packets on the caller's thread at once, unlike the game's network delivery.
	 */
	public static <T> void deliver(Packet<T> packet, T listener) {
		QUEUE.add(() -> packet.handle(listener));
		if (delivering) {
			return;
		}
		delivering = true;
		try {
			while (!QUEUE.isEmpty()) {
				QUEUE.poll().run();
			}
		} finally {
			delivering = false;
		}
	}
}
