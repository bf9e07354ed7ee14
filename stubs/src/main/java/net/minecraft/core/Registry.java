// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public final class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	public Holder.Reference<T> register(String name, T value) {
		// A repeated name yields the first holder; the game rejects duplicate keys.
		return entries.computeIfAbsent(ResourceKey.create(key, Identifier.withDefaultNamespace(name)),
			k -> new Holder.Reference<>(k, value));
	}

	public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) { return Optional.ofNullable(entries.get(entry)); }
}
