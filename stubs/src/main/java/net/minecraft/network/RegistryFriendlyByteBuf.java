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

	public void writeVarLong(long value) {
		while ((value & ~0x7FL) != 0) {
			source.writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		source.writeByte((int) value);
	}

	public long readVarLong() {
		long value = 0;
		for (int shift = 0; shift < 70; shift += 7) {
			byte next = source.readByte();
			value |= (long) (next & 0x7F) << shift;
			if ((next & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalArgumentException("VarLong too big");
	}

	public void writeVarInt(int value) { writeVarLong(value & 0xFFFFFFFFL); }

	public int readVarInt() {
		long value = readVarLong();
		if (value >>> 32 != 0) {
			throw new IllegalArgumentException("VarInt too big");
		}
		return (int) value;
	}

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
