/*
 * Resends the server's body state and chest slot to the owning player on the server thread, so a
 * client's view is overwritten with actual equipment; writeBody ignores its candidate and only
 * resyncs.
 */
package brivovel.elytraslot;

import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class CreativeEquipmentInput {
	private CreativeEquipmentInput() {
	}

	public static void writeBody(ServerPlayer player, ItemStack ignoredCandidate) {
		BodyEquipment.requireServerThread(player);
		correct(player);
	}

	public static void correct(ServerPlayer player) {
		BodyEquipment.requireServerThread(player);
		OwnerBodySync.sendCurrentBodyStateToOwner(player);
		// 38 is the chest armor slot of the player inventory
		player.connection.send(new ClientboundSetPlayerInventoryPacket(
			38,
			player.getItemBySlot(EquipmentSlot.CHEST).copy()));
	}
}
