// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.equipment.trim.*;

public final class RegistryAccess {
	private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

	/**
	 * Only two registries with one entry each; the game's access holds every synced registry.
	 */
	public RegistryAccess() {
		add(Registries.TRIM_MATERIAL, TrimMaterial::new, "gold");
		add(Registries.TRIM_PATTERN, TrimPattern::new, "coast");
	}

	private <T> void add(ResourceKey<Registry<T>> key, Function<String, T> value, String... names) {
		Registry<T> registry = new Registry<>(key);
		for (String name : names) {
			registry.register(name, value.apply(name));
		}
		registries.put(key, registry);
	}

	public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		Registry<?> registry = registries.get(key);
		if (registry == null) {
			throw new IllegalStateException("Missing registry: " + key.location());
		}
		return (Registry<E>) registry;
	}
}
