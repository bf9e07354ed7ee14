/*
 * Replaces a chest armour slot in a player menu, reusing its container index, position and empty
 * icon, and additionally refuses stacks that EquipmentInputPolicy.blocksChest rejects given the
 * player's BODY item.
 */
package brivovel.elytraslot;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ArmorSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ChestEquipmentSlot extends ArmorSlot {
	private final Player player;

	public ChestEquipmentSlot(Player player, Slot original) {
		super(original.container, player, EquipmentSlot.CHEST,
				original.getContainerSlot(), original.x, original.y,
				original.getNoItemIcon());
		this.player = player;
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		// Vanilla armour-slot rules apply first; the extra check can only narrow them.
		return super.mayPlace(stack)
				&& !EquipmentInputPolicy.blocksChest(
						player.getItemBySlot(EquipmentSlot.BODY), stack);
	}
}
