// Stand-in for Fabric API's PayloadTypeRegistry.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import io.netty.buffer.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND = new PayloadTypeRegistry<>(),
		CLIENTBOUND = new PayloadTypeRegistry<>();
	private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

	private PayloadTypeRegistry() {}
	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return SERVERBOUND; }
	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return CLIENTBOUND; }

	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
		// A repeated id replaces its codec here; Fabric API throws on a duplicate registration.
		codecs.put(type.id(), codec);
	}

	public static byte[] encode(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, CustomPacketPayload payload,
			RegistryAccess access) {
		var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registry.codecs.get(payload.type().id());
		ByteBuf buffer = Unpooled.buffer();
		codec.encode(new RegistryFriendlyByteBuf(buffer, access), payload);
		return ByteBufUtil.getBytes(buffer);
	}

	public static CustomPacketPayload decode(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, Identifier id,
			byte[] data, RegistryAccess access) {
		return registry.codecs.get(id).decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data), access));
	}
}
