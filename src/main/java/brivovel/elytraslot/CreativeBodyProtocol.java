/*
 * Defines the wire format for creative BODY transactions: a client-to-server Request and a
 * server-to-client Result, both encoded field by field. Action codes are ordinals of Action, so
 * reordering that enum changes what existing codes mean; CursorMode and Status are sent by ordinal
 * too. The Action flags tell a handler which parts of a Request matter for a given action. A
 * Result carries the body, chest and cursor stacks and at most one patch to an ordinary inventory
 * slot. Every record copies its stacks on construction, so later changes to the caller's stacks do
 * not alter a payload.
 */
package brivovel.elytraslot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class CreativeBodyProtocol {
	private CreativeBodyProtocol() {}

	public enum Action {
		PUT_CURSOR_TO_BODY,
		TAKE_BODY_TO_CURSOR,
		QUICK_MOVE_TO_BODY,
		QUICK_MOVE_FROM_BODY,
		THROW_BODY,
		TRASH_BODY,
		PUT_CURSOR_TO_CHEST_ELYTRA,
		OPEN_SCREEN,
		TAKE_INVENTORY_TO_CURSOR,
		TAKE_CHEST_TO_CURSOR,
		PLACE_CURSOR_TO_BODY,
		PLACE_CURSOR_TO_CHEST,
		PLACE_CURSOR_TO_INVENTORY_SLOT,
		DROP_CURSOR,
		TRASH_CURSOR,
		CANCEL_CURSOR;

		/**
		 * A code is an ordinal from 0 to 15. Anything else, such as -1 or 16, yields null rather
		 * than throwing, so callers must handle null.
		 */
		public static Action fromCode(int code) {
			return code >= 0 && code < values().length ? values()[code] : null;
		}

		public boolean usesCursor() {
			// Every action uses the cursor except the five listed here.
			return this != QUICK_MOVE_TO_BODY
					&& this != QUICK_MOVE_FROM_BODY
					&& this != THROW_BODY
					&& this != TRASH_BODY
					&& this != OPEN_SCREEN;
		}

		public boolean usesInventory() {
			// These are the actions for which a Request's inventoryIndex and expectedInventory are
			// relevant.
			return this == QUICK_MOVE_TO_BODY
					|| this == QUICK_MOVE_FROM_BODY
					|| this == TAKE_INVENTORY_TO_CURSOR
					|| this == PLACE_CURSOR_TO_INVENTORY_SLOT;
		}

		public boolean consumesEscrow() {
			// These are the five actions that put down, drop or destroy the cursor stack.
			return this == PLACE_CURSOR_TO_BODY
					|| this == PLACE_CURSOR_TO_CHEST
					|| this == PLACE_CURSOR_TO_INVENTORY_SLOT
					|| this == DROP_CURSOR
					|| this == TRASH_CURSOR;
		}
	}

	public enum CursorMode {
		VIRTUAL_CREATIVE_CURSOR,
		SERVER_ESCROW_CURSOR
	}

	public enum Status {
		ACCEPTED,
		REJECT_PERMISSION,
		REJECT_CONTEXT,
		REJECT_INVALID,
		REJECT_STALE,
		REJECT_POLICY,
		REJECT_SPACE,
		REJECT_PENDING,
		REJECT_OLD,
		REJECT_SESSION
	}

	public record Patch(int inventoryIndex, ItemStack stack) {
		/**
		 * Calling copy on a null stack throws, so an empty slot must be sent as ItemStack.EMPTY.
		 */
		public Patch { stack = stack.copy(); }
	}

	public record Request(
			long requestId,
			int entityId,
			long epoch,
			long screenId,
			long handoffId,
			long relatedRequestId,
			int actionCode,
			ItemStack expectedBody,
			ItemStack expectedChest,
			int inventoryIndex,
			ItemStack expectedInventory,
			ItemStack carried)
			implements CustomPacketPayload {
		public static final Type<Request> TYPE =
				new Type<>(Identifier.fromNamespaceAndPath(
						ElytraSlotMod.MOD_ID, "creative_body_request"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
				StreamCodec.of(Request::write, Request::read);

		public Request {
			// Stacks are copied here too, and null stacks throw for the same reason as in Patch.
			expectedBody = expectedBody.copy();
			expectedChest = expectedChest.copy();
			expectedInventory = expectedInventory.copy();
			carried = carried.copy();
		}

		public Action action() { return Action.fromCode(actionCode); }
		@Override public Type<Request> type() { return TYPE; }

		/**
		 * The field order must match read exactly, because nothing in the stream labels the
		 * fields.
		 */
		private static void write(RegistryFriendlyByteBuf buffer, Request value) {
			buffer.writeVarLong(value.requestId);
			buffer.writeVarInt(value.entityId);
			buffer.writeVarLong(value.epoch);
			buffer.writeVarLong(value.screenId);
			buffer.writeVarLong(value.handoffId);
			buffer.writeVarLong(value.relatedRequestId);
			buffer.writeVarInt(value.actionCode);
			stack(buffer, value.expectedBody);
			stack(buffer, value.expectedChest);
			buffer.writeVarInt(value.inventoryIndex);
			stack(buffer, value.expectedInventory);
			stack(buffer, value.carried);
		}

		private static Request read(RegistryFriendlyByteBuf buffer) {
			// Java evaluates arguments left to right, so this reads fields in the same order that
			// write emits them.
			return new Request(buffer.readVarLong(), buffer.readVarInt(), buffer.readVarLong(),
					buffer.readVarLong(), buffer.readVarLong(), buffer.readVarLong(),
					buffer.readVarInt(), stack(buffer), stack(buffer), buffer.readVarInt(),
					stack(buffer), stack(buffer));
		}
	}

	public record Result(
			long requestId,
			int entityId,
			long epoch,
			long screenId,
			long handoffId,
			CursorMode cursorMode,
			Status status,
			ItemStack body,
			ItemStack chest,
			boolean cursorApplicable,
			ItemStack cursor,
			List<Patch> patches) implements CustomPacketPayload {

		public Result {
			body = body.copy();
			chest = chest.copy();
			cursor = cursor.copy();
			patches = List.copyOf(patches);
			// At most one patch is allowed, and only for indices 0..35. For example, two patches
			// or an index of 36 throw.
			if (patches.size() > 1
					|| patches.stream().anyMatch(p -> !ordinaryIndex(p.inventoryIndex))) {
				throw new IllegalArgumentException("Not a bounded Creative transaction patch");
			}
		}

		public static final Type<Result> TYPE =
				new Type<>(Identifier.fromNamespaceAndPath(
						ElytraSlotMod.MOD_ID, "creative_body_result"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
				StreamCodec.of(Result::write, Result::read);

		@Override public Type<Result> type() { return TYPE; }

		private static void write(RegistryFriendlyByteBuf buffer, Result value) {
			buffer.writeVarLong(value.requestId);
			buffer.writeVarInt(value.entityId);
			buffer.writeVarLong(value.epoch);
			buffer.writeVarLong(value.screenId);
			buffer.writeVarLong(value.handoffId);
			// writeEnum sends the ordinal, so both sides must share the same enum order.
			buffer.writeEnum(value.cursorMode);
			buffer.writeEnum(value.status);
			stack(buffer, value.body);
			stack(buffer, value.chest);
			buffer.writeBoolean(value.cursorApplicable);
			stack(buffer, value.cursor);
			buffer.writeVarInt(value.patches.size());
			for (Patch patch : value.patches) {
				buffer.writeVarInt(patch.inventoryIndex);
				stack(buffer, patch.stack);
			}
		}

		private static Result read(RegistryFriendlyByteBuf buffer) {
			long requestId = buffer.readVarLong();
			int entityId = buffer.readVarInt();
			long epoch = buffer.readVarLong();
			long screenId = buffer.readVarLong();
			long handoffId = buffer.readVarLong();
			CursorMode cursorMode = buffer.readEnum(CursorMode.class);
			Status status = buffer.readEnum(Status.class);
			ItemStack body = stack(buffer);
			ItemStack chest = stack(buffer);
			boolean cursorApplicable = buffer.readBoolean();
			ItemStack cursor = stack(buffer);
			int patchCount = buffer.readVarInt();
			// The count is checked before any allocation or patch read, so a negative or oversized
			// value cannot size the list.
			if (patchCount < 0 || patchCount > 1) {
				throw new IllegalArgumentException("Creative transaction patch limit");
			}
			ArrayList<Patch> patches = new ArrayList<>(patchCount);
			for (int index = 0; index < patchCount; index++) {
				patches.add(new Patch(buffer.readVarInt(), stack(buffer)));
			}
			return new Result(requestId, entityId, epoch, screenId, handoffId, cursorMode, status,
					body, chest, cursorApplicable, cursor, patches);
		}
	}

	public static boolean ordinaryIndex(int index) {
		// Covers the 36 ordinary inventory slots and excludes every index from 36 up, including
		// BodyEquipment.BODY_INVENTORY_INDEX 41.
		return index >= 0 && index < 36;
	}

	private static ItemStack stack(RegistryFriendlyByteBuf buffer) {
		// The optional codec accepts empty stacks, so empty slots and an empty cursor round-trip
		// as ItemStack.EMPTY.
		return ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
	}

	private static void stack(RegistryFriendlyByteBuf buffer, ItemStack stack) {
		ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
	}
}
