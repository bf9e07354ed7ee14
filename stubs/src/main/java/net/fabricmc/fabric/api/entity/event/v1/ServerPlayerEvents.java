// Stand-in for Fabric API's ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.*;

public final class ServerPlayerEvents {
	public static final Event<Join> JOIN = new Event<>(listeners -> player -> listeners.forEach(l -> l.onJoin(player)));
	public static final Event<Leave> LEAVE = new Event<>(listeners -> player -> listeners.forEach(l -> l.onLeave(player)));
	public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>(listeners -> (oldPlayer, newPlayer, alive) ->
		listeners.forEach(l -> l.afterRespawn(oldPlayer, newPlayer, alive)));

	private ServerPlayerEvents() {}

	public interface Join {
		void onJoin(ServerPlayer player);
	}

	public interface Leave {
		void onLeave(ServerPlayer player);
	}

	public interface AfterRespawn {
		void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
	}
}
