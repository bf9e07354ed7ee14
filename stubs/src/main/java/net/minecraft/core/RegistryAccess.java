// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.equipment.trim.*;

public final class RegistryAccess {
	private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

	public RegistryAccess() {
		Registry<TrimMaterial> materials = new Registry<>(Registries.TRIM_MATERIAL);
		for (String name : new String[] {"quartz", "gold", "amethyst"}) {
			materials.register(name, new TrimMaterial(name));
		}
		Registry<TrimPattern> patterns = new Registry<>(Registries.TRIM_PATTERN);
		for (String name : new String[] {"sentry", "coast", "wild"}) {
			patterns.register(name, new TrimPattern(name));
		}
		registries.put(Registries.TRIM_MATERIAL, materials);
		registries.put(Registries.TRIM_PATTERN, patterns);
	}

	@SuppressWarnings("unchecked")
	public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		Registry<?> registry = registries.get(key);
		if (registry == null) {
			throw new IllegalStateException("Missing registry: " + key.location());
		}
		return (Registry<E>) registry;
	}
}
