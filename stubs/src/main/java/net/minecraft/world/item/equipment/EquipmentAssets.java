// Stand-in for Minecraft's EquipmentAssets.
package net.minecraft.world.item.equipment;

import net.minecraft.core.*;
import net.minecraft.resources.*;

public final class EquipmentAssets {
	public static final ResourceKey<? extends Registry<EquipmentAsset>> ROOT_ID =
		ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));
	/**
	 * Only two of Minecraft's equipment assets exist here.
	 */
	public static final ResourceKey<EquipmentAsset> ELYTRA = create("elytra"), DIAMOND = create("diamond");

	private EquipmentAssets() {}

	private static ResourceKey<EquipmentAsset> create(String name) {
		return ResourceKey.create(ROOT_ID, Identifier.withDefaultNamespace(name));
	}
}
