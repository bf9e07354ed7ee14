/*
 * Places the player's body equipment slot in the inventory menu at 77, 44. Placement follows
 * mayPlaceBody with the current chest item, so nothing goes in while an elytra is worn on the
 * chest; pickup needs an empty or supported item plus the usual armor slot rules.
 */
package brivovel.elytraslot;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ArmorSlot;
import net.minecraft.world.item.ItemStack;

public final class ElytraEquipmentSlot extends ArmorSlot {
	public static final int X = 77;
	public static final int Y = 44;
	private final Player player;

	public ElytraEquipmentSlot(Player player) {
		super(player.getInventory(), player, EquipmentSlot.BODY, BodyEquipment.BODY_INVENTORY_INDEX, X, Y,
			Identifier.fromNamespaceAndPath(ElytraSlotMod.MOD_ID, "container/slot/elytra"));
		this.player = player;
	}

	@Override
	public boolean mayPlace(ItemStack candidate) {
		return EquipmentInputPolicy.mayPlaceBody(
			getItem(), player.getItemBySlot(EquipmentSlot.CHEST), candidate);
	}

	@Override
	public boolean mayPickup(Player actor) {
		return (getItem().isEmpty() || BodyEquipment.isSupported(getItem()))
			&& super.mayPickup(actor);
	}
}
