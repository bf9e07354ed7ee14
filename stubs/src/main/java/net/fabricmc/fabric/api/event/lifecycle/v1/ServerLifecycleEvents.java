// Stand-in for Fabric API's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.*;

public final class ServerLifecycleEvents {
	public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(listeners -> server ->
		listeners.forEach(listener -> listener.onServerStopping(server)));
	public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(listeners -> server ->
		listeners.forEach(listener -> listener.onServerStopped(server)));

	private ServerLifecycleEvents() {}

	public interface ServerStopping {
		void onServerStopping(MinecraftServer server);
	}

	public interface ServerStopped {
		void onServerStopped(MinecraftServer server);
	}
}
