// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;

	protected Player(Level level) {
		super(level);
		inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		containerMenu = inventoryMenu;
	}

	public abstract GameType gameMode();
	public Inventory getInventory() { return inventory; }

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) {
			inventory.setItem(inventory.getSelectedSlot(), stack);
		} else {
			super.setItemSlot(slot, stack);
		}
	}

	@Override public boolean isSpectator() { return gameMode() == GameType.SPECTATOR; }
	public boolean hasInfiniteMaterials() { return gameMode() == GameType.CREATIVE; }
	public boolean canDropItems() { return isAlive(); }

	/**
	 * The boolean is ignored, while Minecraft uses it to choose a random or a forward throw.
	 */
	public ItemEntity drop(ItemStack stack, boolean thrownFromHand) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity entity = new ItemEntity(level(), stack);
		level().addFreshEntity(entity);
		return entity;
	}
}
