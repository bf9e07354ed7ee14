// Stand-in for Minecraft's InventoryMenu.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class InventoryMenu extends AbstractContainerMenu {
	private static final List<EquipmentSlot> ARMOR = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST,
		EquipmentSlot.LEGS, EquipmentSlot.FEET);

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		SimpleContainer craft = new SimpleContainer(5);
		// Refuses placement but never crafts, unlike Minecraft's result slot, which shows and
		// hands out the recipe output.
		addSlot(new Slot(craft, 4, 154, 28) {
			@Override public boolean mayPlace(ItemStack stack) { return false; }
		});
		for (int i = 0; i < 4; i++) {
			addSlot(new Slot(craft, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
		}
		for (int i = 0; i < 4; i++) {
			addSlot(new ArmorSlot(inventory, owner, ARMOR.get(i), 39 - i, 8, 8 + i * 18,
				Identifier.withDefaultNamespace("container/slot/" + ARMOR.get(i).name().toLowerCase())));
		}
		for (int i = 0; i < 36; i++) {
			addSlot(new Slot(inventory, (i + 9) % 36, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
		}
		addSlot(new ArmorSlot(inventory, owner, EquipmentSlot.OFFHAND, 40, 77, 62,
			Identifier.withDefaultNamespace("container/slot/shield")));
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		ItemStack stack = slot.getItem();
		if (stack.isEmpty()) {
			return ItemStack.EMPTY;
		}
		ItemStack original = stack.copy();
		var equippable = stack.get(DataComponents.EQUIPPABLE);
		int armor = equippable == null ? -1 : ARMOR.indexOf(equippable.slot()) + 5;
		// Unlike Minecraft, output from the result slot is not moved in reverse, and offhand items
		// are never routed to slot 45.
		boolean moved = index < 9 || index == 45 ? moveItemStackTo(stack, 9, 45, false)
			: armor >= 5 && !slots.get(armor).hasItem() ? moveItemStackTo(stack, armor, armor + 1, false)
			: index < 36 ? moveItemStackTo(stack, 36, 45, false) : index < 45 && moveItemStackTo(stack, 9, 36, false);
		if (!moved) {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY, original);
		} else {
			slot.setChanged();
		}
		slot.onTake(player, stack);
		return original;
	}
}
