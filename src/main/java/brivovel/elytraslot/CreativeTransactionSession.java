/*
 * Holds one player's creative session: the screen id set by OPEN_SCREEN, the handoff id of an
 * escrowed cursor, and the last request id with its reply. execute drops requests whose id is
 * below the last, replays the stored reply for a repeated id, handles OPEN_SCREEN and
 * CANCEL_CURSOR itself, and passes the rest to CreativeBodyTransaction.execute with the current
 * handoff, keeping the handoff it returns. settle closes the session.
 */
package brivovel.elytraslot;

import net.minecraft.world.item.ItemStack;

public final class CreativeTransactionSession {
	private final long epoch;
	private long screenId;
	private long handoffId;
	private long lastId;
	private CreativeBodyProtocol.Result last;

	public CreativeTransactionSession(long epoch) {
		this.epoch = epoch;
	}

	public long handoffId() { return handoffId; }
	public long epoch() { return epoch; }

	public CreativeBodyProtocol.Result execute(
		CreativeBodyTransaction.Access a,
		CreativeBodyProtocol.Request q
	) {
		// Example: after request 5, a repeated 5 gets the stored reply and a 4 gets null.
		if (q.requestId() <= lastId)
			return q.requestId() == lastId ? last : null;
		if (q.requestId() <= 0L || q.screenId() <= 0L || q.action() == null)
			return finish(a, q, CreativeBodyProtocol.Status.REJECT_INVALID, q.carried(), false);
		CreativeBodyProtocol.Action action = q.action();
		if (q.entityId() != a.entityId())
			return finish(a, q, CreativeBodyProtocol.Status.REJECT_CONTEXT, q.carried(), false);
		if (action == CreativeBodyProtocol.Action.OPEN_SCREEN) {
			if (!a.creative())
				return finish(a, q, CreativeBodyProtocol.Status.REJECT_PERMISSION, q.carried(), false);
			if (!a.inventoryContext())
				return finish(a, q, CreativeBodyProtocol.Status.REJECT_CONTEXT, q.carried(), false);
			if (handoffId != 0L || !a.carried().isEmpty())
				return finish(a, q, CreativeBodyProtocol.Status.REJECT_PENDING, q.carried(), false);
			screenId = q.screenId();
			return finish(a, q, CreativeBodyProtocol.Status.ACCEPTED, q.carried(), false);
		}
		// CANCEL_CURSOR may carry epoch 0 and still match; every other action must carry this
		// session's epoch.
		if (q.screenId() != screenId
			|| action != CreativeBodyProtocol.Action.CANCEL_CURSOR && q.epoch() != epoch
			|| action == CreativeBodyProtocol.Action.CANCEL_CURSOR
				&& q.epoch() != 0L && q.epoch() != epoch) {
			return finish(a, q, CreativeBodyProtocol.Status.REJECT_SESSION, q.carried(), false);
		}
		if (action == CreativeBodyProtocol.Action.CANCEL_CURSOR) {
			if (q.handoffId() != 0L && q.handoffId() != handoffId)
				return finish(a, q, CreativeBodyProtocol.Status.REJECT_OLD, ItemStack.EMPTY, true);
			boolean owned = handoffId != 0L;
			ItemStack virtual = q.carried();
			if (owned) {
				if (!a.carried().isEmpty()) a.returnCarried();
				virtual = ItemStack.EMPTY;
			} else if (last != null
				&& q.relatedRequestId() == last.requestId()
				&& last.cursorApplicable()) {
				virtual = last.cursorMode()
					== CreativeBodyProtocol.CursorMode.SERVER_ESCROW_CURSOR
					? ItemStack.EMPTY : last.cursor();
			}
			// Cleared before finish so the reply reports no escrow; the screen is cleared
			// afterwards, so another OPEN_SCREEN is needed.
			handoffId = 0L;
			CreativeBodyProtocol.Result result = finish(
				a, q, CreativeBodyProtocol.Status.ACCEPTED, virtual, true);
			screenId = 0L;
			return result;
		}
		CreativeBodyProtocol.Result result = CreativeBodyTransaction.execute(a, q, handoffId);
		handoffId = result.handoffId();
		lastId = q.requestId();
		return last = stamp(result);
	}

	/**
	 * Builds the reply with the session's handoff, stamps this epoch and the request's screen id,
	 * forces the cursor flag, and records it as the last reply.
	 */
	private CreativeBodyProtocol.Result finish(
		CreativeBodyTransaction.Access a,
		CreativeBodyProtocol.Request q,
		CreativeBodyProtocol.Status status,
		ItemStack virtual,
		boolean cursor
	) {
		CreativeBodyProtocol.Result raw = CreativeBodyTransaction.result(
			a, q, status, handoffId, virtual);
		lastId = q.requestId();
		return last = new CreativeBodyProtocol.Result(raw.requestId(), raw.entityId(),
			epoch, q.screenId(), raw.handoffId(), raw.cursorMode(), raw.status(),
			raw.body(), raw.chest(), cursor, raw.cursor(), raw.patches());
	}

	private CreativeBodyProtocol.Result stamp(CreativeBodyProtocol.Result r) {
		return new CreativeBodyProtocol.Result(r.requestId(), r.entityId(), epoch,
			r.screenId(), r.handoffId(), r.cursorMode(), r.status(), r.body(),
			r.chest(), r.cursorApplicable(), r.cursor(), r.patches());
	}

	/**
	 * Returns any escrowed stack and clears screen, handoff and cached reply; lastId is kept so
	 * older ids stay rejected.
	 */
	public void settle(CreativeBodyTransaction.Access a) {
		if (handoffId != 0L && !a.carried().isEmpty()) a.returnCarried();
		handoffId = 0L;
		screenId = 0L;
		last = null;
	}
}
