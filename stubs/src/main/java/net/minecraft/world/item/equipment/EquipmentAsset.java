// Stand-in for Minecraft's EquipmentAsset: the registry an equipment model's key names.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
