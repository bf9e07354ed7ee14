/*
 * Equipment rules shared by slots, transactions and events. The body slot takes a supported item
 * only while the chest holds no elytra and the body is empty or supported. An elytra is blocked
 * from the chest while a supported body item is worn; register enforces this for item use by
 * non-spectators by returning FAIL, and blocksDispenser applies it only to players. The two
 * indices are menu slot positions of the body and chest slots.
 */
package brivovel.elytraslot;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EquipmentInputPolicy {
	public static final int BODY_MENU_INDEX = 46;
	public static final int CHEST_MENU_INDEX = 6;

	private EquipmentInputPolicy() {
	}

	public static boolean mayPlaceBody(ItemStack body, ItemStack chest, ItemStack candidate) {
		return (body.isEmpty() || BodyEquipment.isSupported(body))
			&& !chest.is(Items.ELYTRA) && BodyEquipment.isSupported(candidate);
	}

	public static boolean blocksChest(ItemStack body, ItemStack candidate) {
		return BodyEquipment.isSupported(body) && candidate.is(Items.ELYTRA);
	}

	public static boolean blocksDispenser(LivingEntity entity, ItemStack candidate) {
		return entity instanceof Player player && (BodyEquipment.isSupported(candidate)
			&& blocksChest(player.getItemBySlot(EquipmentSlot.BODY), candidate));
	}

	public static void register() {
		UseItemCallback.EVENT.register((player, level, hand) -> {
			if (!player.isSpectator() && blocksChest(
				player.getItemBySlot(EquipmentSlot.BODY), player.getItemInHand(hand))) {
				return InteractionResult.FAIL;
			}
			return InteractionResult.PASS;
		});
	}
}
