// Stand-in for Fabric API's ClientEntityEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.world.entity.*;

public final class ClientEntityEvents {
	public static final Event<Unload> ENTITY_UNLOAD = new Event<>(listeners -> (entity, level) ->
		listeners.forEach(l -> l.onUnload(entity, level)));

	private ClientEntityEvents() {}

	public interface Unload {
		void onUnload(Entity entity, ClientLevel level);
	}
}
