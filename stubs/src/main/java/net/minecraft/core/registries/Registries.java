// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.equipment.trim.*;

public final class Registries {
	public static final ResourceKey<Registry<TrimMaterial>> TRIM_MATERIAL =
		ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trim_material"));
	public static final ResourceKey<Registry<TrimPattern>> TRIM_PATTERN =
		ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trim_pattern"));

	private Registries() {}
}
