// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.nio.charset.*;
import io.netty.buffer.*;
import net.minecraft.core.*;

public final class RegistryFriendlyByteBuf {
	private final ByteBuf source;
	private final RegistryAccess registryAccess;

	public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
		this.source = source;
		this.registryAccess = registryAccess;
	}

	public RegistryAccess registryAccess() { return registryAccess; }
	/**
	 * Var ints and longs take a fixed four or eight bytes here; the game packs seven bits per
	 * byte.
	 */
	public void writeVarLong(long value) { source.writeLong(value); }
	public long readVarLong() { return source.readLong(); }
	public void writeVarInt(int value) { source.writeInt(value); }
	public int readVarInt() { return source.readInt(); }
	public void writeInt(int value) { source.writeInt(value); }
	public int readInt() { return source.readInt(); }
	public void writeBoolean(boolean value) { source.writeBoolean(value); }
	public boolean readBoolean() { return source.readBoolean(); }
	public void writeEnum(Enum<?> value) { writeVarInt(value.ordinal()); }
	public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

	public void writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
	}

	public String readUtf() { return source.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString(); }
}
