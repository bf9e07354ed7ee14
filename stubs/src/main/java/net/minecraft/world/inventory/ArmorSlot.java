// Stand-in for Minecraft's ArmorSlot.
package net.minecraft.world.inventory;

import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

/**
 * Lacks Minecraft's check that stops curse-of-binding armour being taken off outside creative.
 */
public class ArmorSlot extends Slot {
	private final LivingEntity owner;
	private final EquipmentSlot slot;
	private final Identifier emptyIcon;

	public ArmorSlot(Container container, LivingEntity owner, EquipmentSlot slot, int index, int x, int y,
			Identifier emptyIcon) {
		super(container, index, x, y);
		this.owner = owner;
		this.slot = slot;
		this.emptyIcon = emptyIcon;
	}

	@Override public boolean mayPlace(ItemStack stack) { return owner.isEquippableInSlot(stack, slot); }
	@Override public int getMaxStackSize() { return 1; }
	@Override public Identifier getNoItemIcon() { return emptyIcon; }
}
