// Stand-in for Fabric API's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.*;

public final class ServerLifecycleEvents {
	public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(ls -> server ->
		ls.forEach(l -> l.onServerStopping(server)));
	public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(ls -> server ->
		ls.forEach(l -> l.onServerStopped(server)));

	public interface ServerStopping {
		void onServerStopping(MinecraftServer server);
	}

	public interface ServerStopped {
		void onServerStopped(MinecraftServer server);
	}
}
