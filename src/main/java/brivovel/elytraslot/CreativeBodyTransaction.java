/*
 * Applies one creative-mode equipment request to the player state behind Access, moving stacks
 * between the body slot, chest slot, one inventory slot, the server cursor (carried) and the
 * world. execute first calls validate, which returns null to accept or the first failing rejection
 * status. On rejection nothing moves and the client's virtual cursor is echoed back. On acceptance
 * the stacks are moved and a handoff id is derived, which stays nonzero while the server cursor
 * holds an item. result builds the reply, reporting either that escrowed cursor or the client-side
 * virtual cursor, plus a patch for any inventory slot involved.
 */
package brivovel.elytraslot;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class CreativeBodyTransaction {
	private CreativeBodyTransaction() {
	}

	public static CreativeBodyProtocol.Result execute(
		Access a,
		CreativeBodyProtocol.Request q,
		long activeHandoff
	) {
		CreativeBodyProtocol.Action action = q.action();
		CreativeBodyProtocol.Status rejected = validate(a, q, action, activeHandoff);
		if (rejected != null) return result(a, q, rejected, activeHandoff, q.carried());
		// The virtual stack is the client's creative cursor; actions that put it into equipment
		// store a copy and clear it, so it is not reported back as still held.
		ItemStack virtual = q.carried();
		switch (action) {
			// The previous body item goes to the server cursor, so swapping into an occupied body
			// slot leaves the old item in escrow.
			case PUT_CURSOR_TO_BODY -> {
				a.carried(a.body());
				a.body(virtual.copy());
				virtual = ItemStack.EMPTY;
			}
			case TAKE_BODY_TO_CURSOR -> {
				ItemStack actual = a.body();
				a.body(ItemStack.EMPTY);
				a.carried(actual);
			}
			case TAKE_CHEST_TO_CURSOR -> {
				ItemStack actual = a.chest();
				a.chest(ItemStack.EMPTY);
				a.carried(actual);
			}
			case TAKE_INVENTORY_TO_CURSOR -> {
				ItemStack actual = a.inventory(q.inventoryIndex());
				a.inventory(q.inventoryIndex(), ItemStack.EMPTY);
				a.carried(actual);
			}
			case QUICK_MOVE_TO_BODY -> {
				ItemStack actual = a.inventory(q.inventoryIndex());
				a.inventory(q.inventoryIndex(), ItemStack.EMPTY);
				a.body(actual);
			}
			case QUICK_MOVE_FROM_BODY -> {
				ItemStack actual = a.body();
				a.body(ItemStack.EMPTY);
				a.inventory(q.inventoryIndex(), actual);
			}
			case THROW_BODY -> {
				ItemStack actual = a.body();
				a.body(ItemStack.EMPTY);
				a.drop(actual);
			}
			case TRASH_BODY -> a.body(ItemStack.EMPTY);
			case PUT_CURSOR_TO_CHEST_ELYTRA -> {
				ItemStack actual = a.chest();
				a.chest(virtual.copy());
				a.carried(actual);
				virtual = ItemStack.EMPTY;
			}
			case PLACE_CURSOR_TO_BODY -> {
				ItemStack actual = a.carried();
				a.carried(a.body());
				a.body(actual);
			}
			case PLACE_CURSOR_TO_CHEST -> {
				ItemStack actual = a.carried();
				a.carried(ItemStack.EMPTY);
				a.chest(actual);
			}
			case PLACE_CURSOR_TO_INVENTORY_SLOT -> {
				ItemStack actual = a.carried();
				a.carried(ItemStack.EMPTY);
				a.inventory(q.inventoryIndex(), actual);
			}
			case DROP_CURSOR -> {
				ItemStack actual = a.carried();
				a.carried(ItemStack.EMPTY);
				a.drop(actual);
			}
			case TRASH_CURSOR -> a.carried(ItemStack.EMPTY);
			default -> throw new IllegalStateException("Session action is not an equipment mutation");
		}
		// The handoff id is 0 when the server cursor ends empty, keeps the active id while escrow
		// continues, or else starts with this request's id. Example: request 7 TAKE_BODY_TO_CURSOR
		// with a filled body and no active handoff gives 7; a later PLACE_CURSOR_TO_CHEST carrying
		// handoff 7 empties the cursor and gives 0.
		long handoff = a.carried().isEmpty() ? 0L
			: activeHandoff != 0L ? activeHandoff : q.requestId();
		// Escrow-consuming actions took their item from the server cursor, so no virtual cursor
		// remains.
		return result(a, q, CreativeBodyProtocol.Status.ACCEPTED, handoff,
			action.consumesEscrow() ? ItemStack.EMPTY : virtual);
	}

	/**
	 * Checks run in a fixed order (permission, context, request shape, escrow state, expected
	 * stacks, body policy, inventory index, then the per-action rule), and the first failure
	 * decides the status.
	 */
	private static CreativeBodyProtocol.Status validate(
		Access a,
		CreativeBodyProtocol.Request q,
		CreativeBodyProtocol.Action action,
		long activeHandoff
	) {
		if (!a.creative()) return CreativeBodyProtocol.Status.REJECT_PERMISSION;
		if (!a.inventoryContext() || q.entityId() != a.entityId()) {
			return CreativeBodyProtocol.Status.REJECT_CONTEXT;
		}
		// OPEN_SCREEN and CANCEL_CURSOR are handled by the session before this point, so here they
		// count as malformed.
		if (q.requestId() <= 0L || action == null
			|| action == CreativeBodyProtocol.Action.OPEN_SCREEN
			|| action == CreativeBodyProtocol.Action.CANCEL_CURSOR) {
			return CreativeBodyProtocol.Status.REJECT_INVALID;
		}
		// Escrow actions need a positive active handoff that the request names and a non-empty
		// server cursor, else REJECT_OLD; the client's copy of that cursor must also match it
		// exactly, else REJECT_STALE.
		if (action.consumesEscrow()) {
			if (activeHandoff <= 0L || q.handoffId() != activeHandoff || a.carried().isEmpty()) {
				return CreativeBodyProtocol.Status.REJECT_OLD;
			}
			if (!ItemStack.matches(q.carried(), a.carried())) {
				return CreativeBodyProtocol.Status.REJECT_STALE;
			}
		} else if (activeHandoff != 0L || q.handoffId() != 0L || !a.carried().isEmpty()) {
			return CreativeBodyProtocol.Status.REJECT_PENDING;
		}
		if (!ItemStack.matches(q.expectedBody(), a.body())
			|| !ItemStack.matches(q.expectedChest(), a.chest())) {
			return CreativeBodyProtocol.Status.REJECT_STALE;
		}
		// An unsupported item already in the body slot blocks every action.
		if (!a.body().isEmpty() && !BodyEquipment.isSupported(a.body())) {
			return CreativeBodyProtocol.Status.REJECT_POLICY;
		}
		if (action.usesInventory()) {
			if (!CreativeBodyProtocol.ordinaryIndex(q.inventoryIndex())) {
				return CreativeBodyProtocol.Status.REJECT_SPACE;
			}
			if (!ItemStack.matches(q.expectedInventory(), a.inventory(q.inventoryIndex()))) {
				return CreativeBodyProtocol.Status.REJECT_STALE;
			}
		} else if (q.inventoryIndex() != -1 || !q.expectedInventory().isEmpty()) {
			return CreativeBodyProtocol.Status.REJECT_INVALID;
		}
		return switch (action) {
			case PUT_CURSOR_TO_BODY -> a.enabled(q.carried()) && a.mayTakeBody()
					&& EquipmentInputPolicy.mayPlaceBody(a.body(), a.chest(), q.carried())
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case TAKE_BODY_TO_CURSOR -> q.carried().isEmpty() && !a.body().isEmpty()
					&& a.mayTakeBody() ? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case TAKE_CHEST_TO_CURSOR -> q.carried().isEmpty()
					&& BodyEquipment.isSupported(a.chest()) && a.mayTakeChest()
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case TAKE_INVENTORY_TO_CURSOR -> q.carried().isEmpty()
					&& BodyEquipment.isSupported(a.inventory(q.inventoryIndex()))
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case QUICK_MOVE_TO_BODY -> {
				ItemStack actual = a.inventory(q.inventoryIndex());
				// An occupied body slot reports REJECT_SPACE before any policy check.
				yield !a.body().isEmpty() ? CreativeBodyProtocol.Status.REJECT_SPACE
					: a.enabled(actual)
					&& EquipmentInputPolicy.mayPlaceBody(a.body(), a.chest(), actual)
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			}
			case QUICK_MOVE_FROM_BODY -> a.body().isEmpty() || !a.mayTakeBody()
					? CreativeBodyProtocol.Status.REJECT_POLICY
					: !a.inventory(q.inventoryIndex()).isEmpty()
					? CreativeBodyProtocol.Status.REJECT_SPACE : null;
			case THROW_BODY -> a.body().isEmpty() || !a.mayTakeBody() || !a.mayDrop()
					? CreativeBodyProtocol.Status.REJECT_POLICY : null;
			// Trashing an empty body slot is accepted and leaves the slot empty.
			case TRASH_BODY -> a.body().isEmpty() || a.mayTakeBody()
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case PUT_CURSOR_TO_CHEST_ELYTRA -> BodyEquipment.isSupported(q.carried())
					&& a.enabled(q.carried())
					&& !EquipmentInputPolicy.blocksChest(a.body(), q.carried())
					&& a.mayTakeChest()
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case PLACE_CURSOR_TO_BODY -> a.enabled(a.carried()) && a.mayTakeBody()
					&& EquipmentInputPolicy.mayPlaceBody(a.body(), a.chest(), a.carried())
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case PLACE_CURSOR_TO_CHEST -> !a.chest().isEmpty()
					? CreativeBodyProtocol.Status.REJECT_SPACE
					: a.enabled(a.carried()) && a.mayPlaceChest(a.carried())
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case PLACE_CURSOR_TO_INVENTORY_SLOT -> !a.inventory(q.inventoryIndex()).isEmpty()
					? CreativeBodyProtocol.Status.REJECT_SPACE
					: a.carried().getCount() == 1 && a.enabled(a.carried())
					? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case DROP_CURSOR -> a.mayDrop() ? null : CreativeBodyProtocol.Status.REJECT_POLICY;
			case TRASH_CURSOR -> null;
			default -> CreativeBodyProtocol.Status.REJECT_INVALID;
		};
	}

	/**
	 * Escrow is reported only when the handoff is nonzero and the server cursor is non-empty; the
	 * cursor field is then the real carried stack. Otherwise it is empty whenever a handoff is
	 * nonzero or the action consumes escrow, and the given virtual stack in all other cases.
	 */
	public static CreativeBodyProtocol.Result result(
		Access a,
		CreativeBodyProtocol.Request q,
		CreativeBodyProtocol.Status status,
		long handoff,
		ItemStack virtual
	) {
		CreativeBodyProtocol.Action action = q.action();
		boolean escrow = handoff != 0L && !a.carried().isEmpty();
		// At most one patch is sent: the current content of the request's slot, and only for
		// actions that use an ordinary index.
		List<CreativeBodyProtocol.Patch> patches = action != null
			&& action.usesInventory()
			&& CreativeBodyProtocol.ordinaryIndex(q.inventoryIndex())
			? List.of(new CreativeBodyProtocol.Patch(
				q.inventoryIndex(), a.inventory(q.inventoryIndex())))
			: List.of();
		return new CreativeBodyProtocol.Result(q.requestId(), a.entityId(), q.epoch(),
			q.screenId(), escrow ? handoff : 0L,
			escrow ? CreativeBodyProtocol.CursorMode.SERVER_ESCROW_CURSOR
				: CreativeBodyProtocol.CursorMode.VIRTUAL_CREATIVE_CURSOR,
			status, a.body(), a.chest(), action != null && action.usesCursor(),
			escrow ? a.carried()
				: handoff != 0L || action != null && action.consumesEscrow()
				? ItemStack.EMPTY : virtual,
			patches);
	}

	/**
	 * Reads and writes the player's equipment, inventory and server cursor; returnCarried is used
	 * by the session to give back an escrowed cursor.
	 */
	public interface Access {
		int entityId();
		boolean creative();
		boolean inventoryContext();
		ItemStack body();
		ItemStack chest();
		ItemStack inventory(int index);
		ItemStack carried();
		boolean enabled(ItemStack candidate);
		boolean mayTakeBody();
		boolean mayTakeChest();
		boolean mayPlaceChest(ItemStack candidate);
		boolean mayDrop();
		void body(ItemStack stack);
		void chest(ItemStack stack);
		void inventory(int index, ItemStack stack);
		void carried(ItemStack stack);
		void drop(ItemStack stack);
		void returnCarried();
	}
}
