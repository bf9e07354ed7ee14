// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.flag.*;
import net.minecraft.world.item.equipment.*;

public final class Items {
	private static final Map<String, Item> BY_ID = new HashMap<>();
	public static final Item AIR = register("air", 64);
	public static final Item STONE = register("stone", 64);
	public static final Item ELYTRA = register("elytra", 1, DataComponents.MAX_DAMAGE, 432, DataComponents.DAMAGE, 0,
		DataComponents.GLIDER, Unit.INSTANCE,
		DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.CHEST).setAsset(EquipmentAssets.ELYTRA).build());
	public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 1,
		DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.CHEST).setAsset(EquipmentAssets.DIAMOND).build());

	private Items() {}

	public static Item byId(String id) { return BY_ID.get(id); }

	/**
	 * Defaults hold only max stack size plus listed components, while Minecraft items carry many
	 * more, such as rarity and lore.
	 */
	private static Item register(String id, int maxStackSize, Object... components) {
		Map<DataComponentType<?>, Object> defaults = new LinkedHashMap<>();
		defaults.put(DataComponents.MAX_STACK_SIZE, maxStackSize);
		for (int i = 0; i < components.length; i += 2) {
			defaults.put((DataComponentType<?>) components[i], components[i + 1]);
		}
		Item item = new Item("minecraft:" + id, defaults, FeatureFlagSet.of());
		BY_ID.put(item.toString(), item);
		return item;
	}
}
