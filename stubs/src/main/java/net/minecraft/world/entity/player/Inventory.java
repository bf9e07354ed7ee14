// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import java.util.*;
import it.unimi.dsi.fastutil.ints.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public class Inventory implements Container {
	public static final Int2ObjectMap<EquipmentSlot> EQUIPMENT_SLOT_MAPPING = new Int2ObjectArrayMap<>(Map.of(
		36, EquipmentSlot.FEET, 37, EquipmentSlot.LEGS, 38, EquipmentSlot.CHEST, 39, EquipmentSlot.HEAD,
		40, EquipmentSlot.OFFHAND, 41, EquipmentSlot.BODY));
	public final Player player;
	private final ItemStack[] items = new ItemStack[36];
	private int selected;

	public Inventory(Player player) {
		this.player = player;
		Arrays.fill(items, ItemStack.EMPTY);
	}

	@Override public int getContainerSize() { return items.length + EQUIPMENT_SLOT_MAPPING.size(); }

	@Override
	public ItemStack getItem(int slot) {
		return slot < items.length ? items[slot] : player.getItemBySlot(EQUIPMENT_SLOT_MAPPING.get(slot));
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot < items.length) {
			items[slot] = stack;
		} else {
			player.setItemSlot(EQUIPMENT_SLOT_MAPPING.get(slot), stack);
		}
	}

	public int getSelectedSlot() { return selected; }
	public ItemStack getSelectedItem() { return items[selected]; }

	/**
	 * Fills only empty slots, while Minecraft first tops up matching stacks.
	 */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
			if (items[i].isEmpty()) {
				items[i] = stack.split(stack.getCount());
			}
		}
		return stack.isEmpty();
	}

	public void placeItemBackInInventory(ItemStack stack) {
		if (!add(stack)) {
			player.drop(stack, false);
		}
	}
}
