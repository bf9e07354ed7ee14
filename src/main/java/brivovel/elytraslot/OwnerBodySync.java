/*
 * Keeps each player's own client told what sits in the body equipment slot. register checks the
 * inventory mapping, then hooks equipment changes, joins, respawns and level changes. Each of
 * these paths ends in sendCurrentBodyStateToOwner, which reads the slot afresh and sends a copy of
 * the stack to that player's connection as an inventory packet at BODY_INVENTORY_INDEX. Nothing is
 * stored between events.
 */
package brivovel.elytraslot;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class OwnerBodySync {
	private OwnerBodySync() {
	}

	public static void register() {
		BodyEquipment.verifyInventoryMapping();
		ServerEntityEvents.EQUIPMENT_CHANGE.register(OwnerBodySync::onEquipmentChange);
		ServerPlayerEvents.JOIN.register(OwnerBodySync::sendCurrentBodyStateToOwner);
		// The new player instance is both read and addressed; the old instance and the alive flag
		// are unused.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> sendCurrentBodyStateToOwner(newPlayer));
		ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(
			(player, origin, destination) -> sendCurrentBodyStateToOwner(player));
	}

	static void onEquipmentChange(LivingEntity entity, EquipmentSlot slot, ItemStack previous, ItemStack current) {
		// The previous and current stacks are ignored, and the slot is read again when the packet
		// is built.
		if (entity instanceof ServerPlayer player && slot == BodyEquipment.BODY_SLOT) {
			sendCurrentBodyStateToOwner(player);
		}
	}

	public static void sendCurrentBodyStateToOwner(ServerPlayer player) {
		BodyEquipment.requireServerThread(player);
		player.connection.send(packet(player.getItemBySlot(BodyEquipment.BODY_SLOT)));
	}

	static ClientboundSetPlayerInventoryPacket packet(ItemStack current) {
		return new ClientboundSetPlayerInventoryPacket(
			BodyEquipment.BODY_INVENTORY_INDEX,
			current.copy());
	}
}
