// Stand-in for Fabric API's ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
			PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static boolean hasReceiver(Identifier id) { return RECEIVERS.containsKey(id); }

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		player.connection.send(new ClientboundCustomPayloadPacket(payload.type().id(),
			PayloadTypeRegistry.encode(PayloadTypeRegistry.clientboundPlay(), payload, player.level().registryAccess())));
	}

	/**
	 * Runs the handler at once on the caller's thread; Fabric API runs it on the server thread.
	 */
	public static void receive(ServerPlayer player, Identifier id, byte[] data) {
		var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
		if (handler != null) {
			handler.receive(PayloadTypeRegistry.decode(PayloadTypeRegistry.serverboundPlay(), id, data,
				player.level().registryAccess()), () -> player);
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		ServerPlayer player();
	}
}
