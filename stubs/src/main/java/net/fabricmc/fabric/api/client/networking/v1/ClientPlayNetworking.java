// Stand-in for Fabric API's ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
			PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		var connection = Minecraft.getInstance().getConnection();
		return connection != null && connection.isAcceptingMessages() && ServerPlayNetworking.hasReceiver(type.id());
	}

	public static void send(CustomPacketPayload payload) {
		var connection = Minecraft.getInstance().getConnection();
		byte[] data = PayloadTypeRegistry.encode(PayloadTypeRegistry.serverboundPlay(), payload, connection.registryAccess());
		connection.send(server -> ServerPlayNetworking.receive(server.player, payload.type().id(), data));
	}

	public static void receive(Minecraft client, Identifier id, byte[] data) {
		var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
		if (handler != null) {
			// Runs the handler at once on this thread; Fabric API runs it on the client thread.
			handler.receive(PayloadTypeRegistry.decode(PayloadTypeRegistry.clientboundPlay(), id, data,
				client.getConnection().registryAccess()), () -> client);
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	/**
	 * Context here has only client(); Fabric API's also has player() and responseSender().
	 */
	public interface Context {
		Minecraft client();
	}
}
