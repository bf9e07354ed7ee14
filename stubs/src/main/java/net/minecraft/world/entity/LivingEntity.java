// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.core.component.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.gameevent.*;

public abstract class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class),
		lastEquipment = new EnumMap<>(EquipmentSlot.class);
	private float health = 20;
	private boolean fallFlying;
	private int fallFlyTicks;

	protected LivingEntity(Level level) { super(level); }
	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public boolean isSpectator() { return false; }
	public boolean isDeadOrDying() { return health <= 0; }
	public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

	public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) {
		var equippable = stack.get(DataComponents.EQUIPPABLE);
		return equippable == null ? slot == EquipmentSlot.MAINHAND : equippable.slot() == slot;
	}

	/**
	 * Ignores the equippable's dispensable flag, which Minecraft checks.
	 */
	public boolean canEquipWithDispenser(ItemStack stack) {
		var equippable = stack.get(DataComponents.EQUIPPABLE);
		return equippable != null && isAlive() && !isSpectator() && getItemBySlot(equippable.slot()).isEmpty();
	}

	public static boolean canGlideUsing(ItemStack stack, EquipmentSlot slot) {
		var equippable = stack.get(DataComponents.EQUIPPABLE);
		return stack.has(DataComponents.GLIDER) && equippable != null && equippable.slot() == slot && !stack.nextDamageWillBreak();
	}

	public boolean isFallFlying() { return fallFlying; }
	public int getFallFlyingTicks() { return fallFlyTicks; }

	/**
	 * Only the chest slot is tried, with no ground or levitation check, while Minecraft tries
	 * every equipment slot.
	 */
	protected boolean canGlide() {
		return canGlideUsing(getItemBySlot(EquipmentSlot.CHEST), EquipmentSlot.CHEST)
			|| EntityElytraEvents.CUSTOM.invoker().useCustomElytra(this, false);
	}

	public boolean tryToStartFallFlying() {
		fallFlying = fallFlying || isAlive() && canGlide();
		return fallFlying;
	}

	public void tick() {
		if (level().isClientSide()) {
			return;
		}
		if (fallFlying) {
			ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
			if (canGlideUsing(chest, EquipmentSlot.CHEST)) {
				// Damages the glider and emits the glide event on every tick, whereas Minecraft
				// does so every 20 and every 10 ticks of flight.
				chest.hurtAndBreak(1, this, EquipmentSlot.CHEST);
				gameEvent(GameEvent.ELYTRA_GLIDE);
			} else if (!EntityElytraEvents.CUSTOM.invoker().useCustomElytra(this, true)) {
				fallFlying = false;
			}
		}
		fallFlyTicks = fallFlying ? fallFlyTicks + 1 : 0;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack previous = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
			ItemStack current = getItemBySlot(slot);
			if (!ItemStack.matches(previous, current)) {
				lastEquipment.put(slot, current.copy());
				ServerEntityEvents.EQUIPMENT_CHANGE.invoker().onChange(this, slot, previous, current);
			}
		}
	}
}
