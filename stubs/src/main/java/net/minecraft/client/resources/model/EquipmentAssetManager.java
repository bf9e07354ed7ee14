// Stand-in for Minecraft's EquipmentAssetManager.
package net.minecraft.client.resources.model;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.equipment.*;

public class EquipmentAssetManager {
	/**
	 * Unlike Minecraft, this loads no asset files and makes up a single layer: wings for elytra,
	 * humanoid for anything else.
	 */
	public EquipmentClientInfo get(ResourceKey<EquipmentAsset> asset) {
		var type = asset.equals(EquipmentAssets.ELYTRA) ? EquipmentClientInfo.LayerType.WINGS :
			EquipmentClientInfo.LayerType.HUMANOID;
		return new EquipmentClientInfo(Map.of(type, List.of(asset.location().toString())));
	}
}
