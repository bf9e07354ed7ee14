// Stand-in for Fabric API's ClientLifecycleEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.*;

public final class ClientLifecycleEvents {
	public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(listeners -> client ->
		listeners.forEach(l -> l.onClientStopping(client)));

	private ClientLifecycleEvents() {}

	public interface ClientStopping {
		void onClientStopping(Minecraft client);
	}
}
