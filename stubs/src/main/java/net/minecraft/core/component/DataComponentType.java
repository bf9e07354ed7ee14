// Stand-in for Minecraft's DataComponentType.
package net.minecraft.core.component;

import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;

public final class DataComponentType<T> {
	private static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();
	private final String name;
	private final StreamCodec<RegistryFriendlyByteBuf, T> streamCodec;

	DataComponentType(String name, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
		this.name = name;
		this.streamCodec = streamCodec;
		BY_NAME.put(name, this);
	}

	public static DataComponentType<?> byName(String name) { return BY_NAME.get(name); }
	public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }
	@Override public String toString() { return name; }
}
