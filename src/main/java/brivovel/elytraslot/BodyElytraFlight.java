/*
 * Lets a player glide using an Elytra worn in the BODY equipment slot, through Fabric's custom
 * elytra event. canUseBody decides eligibility, and useBodyElytra answers the event each time it
 * fires. On the server, useBodyElytra also applies durability wear and the glide game event.
 */
package brivovel.elytraslot;

import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;

public final class BodyElytraFlight {
	private BodyElytraFlight() {}

	public static void register() {
		EntityElytraEvents.CUSTOM.register(BodyElytraFlight::useBodyElytra);
	}

	static boolean canUseBody(ItemStack chest, ItemStack body) {
		// A chest-slot Elytra blocks this path. The glide check uses CHEST because isSupported
		// requires the stack to keep the vanilla Elytra equippable data.
		return !chest.is(Items.ELYTRA) && BodyEquipment.isSupported(body)
				&& LivingEntity.canGlideUsing(body, EquipmentSlot.CHEST);
	}

	static boolean useBodyElytra(LivingEntity entity, boolean tickElytra) {
		if (!(entity instanceof Player player)
				|| !canUseBody(player.getItemBySlot(EquipmentSlot.CHEST),
						player.getItemBySlot(EquipmentSlot.BODY))) {
			return false;
		}
		// This is the tick count about to be reached, since the current count has not yet been
		// advanced.
		int ticks = player.getFallFlyingTicks() + 1;
		// Every 10th tick emits the glide event, and every 20th tick also costs one durability.
		// For example, ticks 10 gives the event only, while ticks 20 gives both; this happens only
		// on the server when tickElytra is set.
		if (tickElytra && player instanceof ServerPlayer serverPlayer && player.isFallFlying() && ticks % 10 == 0) {
			if (ticks % 20 == 0) {
				player.getItemBySlot(EquipmentSlot.BODY).hurtAndBreak(1, serverPlayer, EquipmentSlot.BODY);
			}
			player.gameEvent(GameEvent.ELYTRA_GLIDE);
		}
		return true;
	}
}
