/*
 * Holds the rules for an Elytra kept in a player's BODY equipment slot and the server-side moves
 * between that slot and a hand. stateOf sorts the slot into empty, supported Elytra, or conflict,
 * which covers anything else. equipPolicy turns those states plus the chest and candidate stacks
 * into a Result. equipFromHand and takeToEmptyHand require the server thread, perform the move,
 * then send the new state to the owner through OwnerBodySync.
 */
package brivovel.elytraslot;

import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BodyEquipment {
	public static final EquipmentSlot BODY_SLOT = EquipmentSlot.BODY;
	/**
	 * Index 41 is assumed to be BODY. verifyInventoryMapping throws if the game's inventory
	 * mapping disagrees.
	 */
	public static final int BODY_INVENTORY_INDEX = 41;

	public enum State {
		EMPTY,
		EQUIPPED,
		BODY_CONFLICT
	}

	public enum Result {
		MOVED,
		EMPTY,
		BODY_OCCUPIED,
		BODY_CONFLICT,
		CHEST_CONFLICT,
		UNSUPPORTED_ITEM,
		DESTINATION_OCCUPIED
	}

	private BodyEquipment() {}

	public static void verifyInventoryMapping() {
		if (Inventory.EQUIPMENT_SLOT_MAPPING.get(BODY_INVENTORY_INDEX) != BODY_SLOT) {
			throw new IllegalStateException("Minecraft BODY/Inventory 41 mapping is incompatible");
		}
	}

	public static State state(Player player) {
		return stateOf(player.getItemBySlot(BODY_SLOT));
	}

	public static ItemStack snapshot(Player player) {
		return player.getItemBySlot(BODY_SLOT).copy();
	}

	/**
	 * Returns whether the stack is a single Elytra that still has the vanilla glider,
	 * equippable and durability shape.
	 */
	public static boolean isSupported(ItemStack stack) {
		// The damage must lie within 0..432 and the equippable data must equal the item default.
		// For example, a worn Elytra with damage 431 passes, while a stack of two fails.
		return !stack.isEmpty()
				&& stack.is(Items.ELYTRA)
				&& stack.getCount() == 1
				&& stack.getMaxStackSize() == 1
				&& stack.has(DataComponents.GLIDER)
				&& Objects.equals(stack.get(DataComponents.EQUIPPABLE),
						Items.ELYTRA.components().get(DataComponents.EQUIPPABLE))
				&& stack.getMaxDamage() == 432
				&& stack.getDamageValue() >= 0
				&& stack.getDamageValue() <= stack.getMaxDamage();
	}

	static State stateOf(ItemStack stack) {
		if (stack.isEmpty()) {
			return State.EMPTY;
		}
		return isSupported(stack) ? State.EQUIPPED : State.BODY_CONFLICT;
	}

	/**
	 * Checks run in a fixed order: body conflict, then occupied body, then an Elytra in chest,
	 * then the candidate. For example, an empty body, a chest Elytra and a valid candidate give
	 * CHEST_CONFLICT.
	 */
	static Result equipPolicy(ItemStack currentBody, ItemStack chest, ItemStack candidate) {
		State body = stateOf(currentBody);
		if (body == State.BODY_CONFLICT) {
			return Result.BODY_CONFLICT;
		}
		if (body == State.EQUIPPED) {
			return Result.BODY_OCCUPIED;
		}
		if (chest.is(Items.ELYTRA)) {
			return Result.CHEST_CONFLICT;
		}
		return isSupported(candidate) ? Result.MOVED : Result.UNSUPPORTED_ITEM;
	}

	public static Result equipFromHand(ServerPlayer player, InteractionHand hand) {
		requireServerThread(player);
		Objects.requireNonNull(hand, "hand");
		ItemStack source = player.getItemInHand(hand);
		Result decision = equipPolicy(player.getItemBySlot(BODY_SLOT),
				player.getItemBySlot(EquipmentSlot.CHEST), source);
		if (decision != Result.MOVED) {
			return decision;
		}
		// The same stack instance moves rather than a copy, so the hand is cleared to leave it in
		// one place only.
		player.setItemInHand(hand, ItemStack.EMPTY);
		player.setItemSlot(BODY_SLOT, source);
		// The owner is notified only after both writes, so it sees the final state.
		OwnerBodySync.sendCurrentBodyStateToOwner(player);
		return Result.MOVED;
	}

	public static Result takeToEmptyHand(ServerPlayer player, InteractionHand hand) {
		requireServerThread(player);
		Objects.requireNonNull(hand, "hand");
		State state = state(player);
		if (state == State.BODY_CONFLICT) {
			return Result.BODY_CONFLICT;
		}
		if (state == State.EMPTY) {
			return Result.EMPTY;
		}
		// The body stack never merges into a held stack; it only goes into an empty hand.
		if (!player.getItemInHand(hand).isEmpty()) {
			return Result.DESTINATION_OCCUPIED;
		}
		ItemStack source = player.getItemBySlot(BODY_SLOT);
		player.setItemSlot(BODY_SLOT, ItemStack.EMPTY);
		player.setItemInHand(hand, source);
		OwnerBodySync.sendCurrentBodyStateToOwner(player);
		return Result.MOVED;
	}

	/**
	 * This throws NullPointerException for a null player and IllegalStateException off the server
	 * thread. Every write path in these files calls it first.
	 */
	static void requireServerThread(ServerPlayer player) {
		Objects.requireNonNull(player, "server player");
		if (!player.level().getServer().isSameThread()) {
			throw new IllegalStateException("BODY writes and owner sync require the logical server thread");
		}
	}
}
