/*
 * Carries out creative-mode clicks on the body and chest elytra slots as request and result
 * exchanges with the server. intercept sorts each click into one of three outcomes: held, sent as
 * one Request through send, or left alone. send allows only one outstanding request, kept in
 * pending. apply accepts only the Result that matches that request's id, screen id, player,
 * connection and entity id. screenId names the open creative screen, epoch and handoffId come from
 * the latest applied result, and ready turns true only once the server accepts OPEN_SCREEN.
 */
package brivovel.elytraslot.client;

import static brivovel.elytraslot.CreativeBodyProtocol.ordinaryIndex;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import brivovel.elytraslot.BodyEquipment;
import brivovel.elytraslot.CreativeBodyProtocol.Action;
import brivovel.elytraslot.CreativeBodyProtocol.Patch;
import brivovel.elytraslot.CreativeBodyProtocol.Request;
import brivovel.elytraslot.CreativeBodyProtocol.Result;
import brivovel.elytraslot.CreativeBodyProtocol.Status;
import brivovel.elytraslot.EquipmentInputPolicy;

public final class ClientCreativeTransactions {
	/**
	 * The set is weak-keyed, so that each screen gets its remove listener only once even when
	 * AFTER_INIT fires for it again.
	 */
	private static final Set<CreativeModeInventoryScreen> HOOKED =
		Collections.newSetFromMap(new WeakHashMap<>());
	private static Pending pending;
	private static CreativeModeInventoryScreen currentScreen;
	private static long nextId;
	private static long nextScreen;
	private static long screenId;
	private static long epoch;
	private static long handoffId;
	private static boolean ready;
	private static boolean applyingResult;

	private ClientCreativeTransactions() {
	}

	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(Result.TYPE, (result, context) ->
			apply(context.client(), result));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset());
		ClientEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
			Minecraft c = Minecraft.getInstance();
			if (entity == c.player || pending != null && pending.player == entity) {
				reset();
			}
		});
		ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
			if (screen instanceof CreativeModeInventoryScreen creative) {
				if (HOOKED.add(creative)) {
					ScreenEvents.remove(creative).register(removed ->
						close(client, creative));
				}
				// A different creative screen gets a fresh screenId and must be confirmed again,
				// but OPEN_SCREEN is sent only when no request is outstanding.
				if (currentScreen != creative) {
					currentScreen = creative;
					screenId = ++nextScreen;
					ready = false;
					if (pending == null) {
						send(client, Action.OPEN_SCREEN, -1, 0L);
					}
				}
			}
		});
	}

	public static boolean isApplyingResult() {
		return applyingResult;
	}

	/**
	 * Requires that no request is in flight, no handoff is open and no result is being applied. A
	 * creative screen must also be the current one, on its inventory tab, and ready.
	 */
	public static boolean canStartInventorySort(AbstractContainerScreen<?> screen) {
		return pending == null && handoffId == 0L && !applyingResult &&
			(!(screen instanceof CreativeModeInventoryScreen creative) ||
				screen == currentScreen && creative.isInventoryOpen() && ready);
	}

	/**
	 * nextId and nextScreen keep rising across resets, so a late result cannot match a newer
	 * request or screen.
	 */
	private static void reset() {
		pending = null;
		currentScreen = null;
		epoch = 0L;
		handoffId = 0L;
		ready = false;
		screenId = 0L;
	}

	/**
	 * With no live player, leftovers are simply dropped. Otherwise an open request or handoff is
	 * cancelled with the server, passing the pending id as related; pending is cleared first
	 * because send refuses while it is set.
	 */
	private static void close(Minecraft c, CreativeModeInventoryScreen screen) {
		if (screen != currentScreen) {
			return;
		}
		currentScreen = null;
		ready = false;
		if (c.player == null || c.player.isDeadOrDying()) {
			pending = null;
			handoffId = 0L;
		} else if (pending != null || handoffId != 0L) {
			long related = pending == null ? 0L : pending.request.requestId();
			pending = null;
			send(c, Action.CANCEL_CURSOR, -1, related);
		}
	}

	public static boolean intercept(CreativeModeInventoryScreen screen, Slot slot,
			int slotId, int button, ContainerInput input) {
		Minecraft c = Minecraft.getInstance();
		LocalPlayer p = c.player;
		if (p == null || !p.hasInfiniteMaterials()) {
			return false;
		}
		if (pending != null && (pending.player != p || pending.connection != p.connection)) {
			reset();
		}
		boolean inventoryTab = screen.isInventoryOpen();
		boolean trash = inventoryTab && slot != null &&
			slot == screen.getMenu().slots.getLast();
		// target is the menu slot in the inventory tab, or a negative slotId outside any slot,
		// else -1. index maps target to an inventory slot, so menu slot 40 becomes 4.
		int target = inventoryTab && slot != null && !trash ? slot.getContainerSlot() :
			slotId < 0 ? slotId : -1;
		int index = inventoryTab ? menuToInventory(target) :
			slot != null && slot.container == p.getInventory() &&
				ordinaryIndex(slot.getContainerSlot()) ? slot.getContainerSlot() : -1;
		ItemStack cursor = p.inventoryMenu.getCarried();
		boolean body = inventoryTab && target == EquipmentInputPolicy.BODY_MENU_INDEX;
		boolean chest = inventoryTab && target == EquipmentInputPolicy.CHEST_MENU_INDEX;
		boolean ordinaryElytra = index >= 0 && slot != null && slot.getItem().is(Items.ELYTRA);
		boolean quickInto = ordinaryElytra && input == ContainerInput.QUICK_MOVE;
		boolean chestElytra = chest && (cursor.is(Items.ELYTRA) || slot.getItem().is(Items.ELYTRA));
		boolean chestSwap = chest && input == ContainerInput.SWAP && button >= 0 && button < 9 &&
			p.getInventory().getItem(button).is(Items.ELYTRA);
		boolean touchesCursor =
			input == ContainerInput.PICKUP ||
			input == ContainerInput.PICKUP_ALL ||
			input == ContainerInput.QUICK_CRAFT ||
			input == ContainerInput.CLONE ||
			input == ContainerInput.THROW && slot == null;
		boolean related = body || chestElytra || chestSwap || quickInto ||
			trash && input == ContainerInput.QUICK_MOVE;
		// While a request is in flight, the click is held if it is elytra-related or touches a
		// reserved cursor. It is also held if it could disturb the reserved inventory index: a
		// click on that index, any quick move, or a swap whose button equals it.
		if (pending != null) {
			Request q = pending.request;
			boolean reserveCursor = q.action().usesCursor() || handoffId != 0L;
			boolean reserveInventory = q.action().usesInventory() &&
				ordinaryIndex(q.inventoryIndex());
			if (related || reserveCursor && touchesCursor ||
					reserveInventory && (index == q.inventoryIndex() ||
						input == ContainerInput.QUICK_MOVE ||
						input == ContainerInput.SWAP && button == q.inventoryIndex())) {
				return true;
			}
		}
		// A non-zero handoffId turns the next pickup into a placement chosen by where it lands:
		// trash, body, chest, an ordinary slot, or outside as a drop.
		if (handoffId != 0L) {
			if (pending != null) {
				return touchesCursor || related;
			}
			if (input == ContainerInput.PICKUP) {
				if (trash) {
					send(c, Action.TRASH_CURSOR, -1, 0L);
				} else if (body) {
					send(c, Action.PLACE_CURSOR_TO_BODY, -1, 0L);
				} else if (chest) {
					send(c, Action.PLACE_CURSOR_TO_CHEST, -1, 0L);
				} else if (index >= 0) {
					send(c, Action.PLACE_CURSOR_TO_INVENTORY_SLOT, index, 0L);
				} else if (slot == null && slotId < 0) {
					send(c, Action.DROP_CURSOR, -1, 0L);
				}
				return true;
			}
			if (input == ContainerInput.THROW && slot == null) {
				send(c, Action.DROP_CURSOR, -1, 0L);
				return true;
			}
			return touchesCursor || related || trash || chest;
		}
		boolean takeOrdinary = ordinaryElytra && input == ContainerInput.PICKUP;
		// Until OPEN_SCREEN is accepted, elytra-related clicks and pickups of an ordinary elytra
		// are held and nothing is sent.
		if (!ready && (related || takeOrdinary)) {
			return true;
		}
		if (trash && input == ContainerInput.QUICK_MOVE) {
			// The local menu slots 0 to 45 are emptied and reported through the creative item add
			// call only once TRASH_BODY was actually sent.
			if (pending == null && send(c, Action.TRASH_BODY, -1, 0L)) {
				for (int i = 0; i < 46; i++) {
					p.inventoryMenu.getSlot(i).set(ItemStack.EMPTY);
					c.gameMode.handleCreativeModeItemAdd(ItemStack.EMPTY, i);
				}
				return true;
			}
			return true;
		} else if (body) {
			switch (input) {
				case PICKUP -> send(c, cursor.isEmpty() ? Action.TAKE_BODY_TO_CURSOR : Action.PUT_CURSOR_TO_BODY, -1, 0L);
				// firstEmpty returns -1 on a full inventory, and that value is sent unchanged.
				case QUICK_MOVE -> send(c, Action.QUICK_MOVE_FROM_BODY, firstEmpty(p), 0L);
				case THROW -> send(c, Action.THROW_BODY, -1, 0L);
				default -> {
				}
			}
			return true;
		} else if (quickInto) {
			send(c, Action.QUICK_MOVE_TO_BODY, index, 0L);
			return true;
		} else if (takeOrdinary) {
			// A non-empty cursor sends nothing, but the pickup is still held.
			if (cursor.isEmpty()) {
				send(c, Action.TAKE_INVENTORY_TO_CURSOR, index, 0L);
			}
			return true;
		} else if (chestElytra) {
			// Only pickups send a request, and only with an empty cursor or an elytra on it.
			if (input == ContainerInput.PICKUP) {
				if (cursor.isEmpty()) {
					send(c, Action.TAKE_CHEST_TO_CURSOR, -1, 0L);
				} else if (cursor.is(Items.ELYTRA)) {
					send(c, Action.PUT_CURSOR_TO_CHEST_ELYTRA, -1, 0L);
				}
			}
			return true;
		}
		return chestSwap;
	}

	private static int menuToInventory(int slot) {
		// Slots 9 to 35 keep their index and 36 to 44 drop by 36, so 44 gives 8; every other slot
		// gives -1.
		return slot >= 9 && slot < 36 ? slot : slot >= 36 && slot < 45 ? slot - 36 : -1;
	}

	/**
	 * Scans slots 9 to 35 before 0 to 8 and returns -1 when none is empty.
	 */
	private static int firstEmpty(LocalPlayer p) {
		for (int i = 9; i < 36; i++) {
			if (p.getInventory().getItem(i).isEmpty()) {
				return i;
			}
		}
		for (int i = 0; i < 9; i++) {
			if (p.getInventory().getItem(i).isEmpty()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Refuses while a request is pending, when there is no player, or when the channel cannot
	 * send. Otherwise pending is set before sending, so a second request cannot start.
	 */
	private static boolean send(Minecraft c, Action action, int index, long related) {
		if (pending != null || c.player == null ||
				!ClientPlayNetworking.canSend(Request.TYPE)) {
			return false;
		}
		LocalPlayer p = c.player;
		// inventory slot 38 holds the chest item
		Request q = new Request(++nextId, p.getId(),
			action == Action.OPEN_SCREEN ? 0L : epoch, screenId, handoffId, related, action.ordinal(),
			p.getInventory().getItem(BodyEquipment.BODY_INVENTORY_INDEX),
			p.getInventory().getItem(38),
			index,
			ordinaryIndex(index) ? p.getInventory().getItem(index) : ItemStack.EMPTY,
			p.inventoryMenu.getCarried());
		pending = new Pending(p, p.connection, q);
		ClientPlayNetworking.send(q);
		return true;
	}

	private static void apply(Minecraft c, Result r) {
		Pending current = pending;
		if (current == null || r.requestId() != current.request.requestId() ||
				r.screenId() != current.request.screenId() ||
				c.player != current.player ||
				c.player.connection != current.connection ||
				r.entityId() != c.player.getId()) {
			return;
		}
		boolean opening = current.request.action() == Action.OPEN_SCREEN;
		// A non-opening result from another epoch is not applied. Instead, ready and the handoff
		// are cleared, and OPEN_SCREEN is resent if a screen is still tracked.
		if (!opening && current.request.epoch() != 0L && r.epoch() != current.request.epoch()) {
			pending = null;
			ready = false;
			handoffId = 0L;
			if (currentScreen != null) {
				send(c, Action.OPEN_SCREEN, -1, 0L);
			}
			return;
		}
		// The finally block clears applyingResult and pending even if a write throws.
		applyingResult = true;
		try {
			c.player.getInventory().setItem(BodyEquipment.BODY_INVENTORY_INDEX, r.body().copy());
			c.player.getInventory().setItem(38, r.chest().copy());
			for (Patch patch : r.patches()) {
				c.player.getInventory().setItem(patch.inventoryIndex(), patch.stack().copy());
			}
			if (r.cursorApplicable()) {
				c.player.inventoryMenu.setCarried(r.cursor().copy());
			}
			c.player.inventoryMenu.broadcastChanges();
			epoch = r.epoch();
			handoffId = r.handoffId();
			if (opening) {
				ready = r.status() == Status.ACCEPTED;
			}
		} finally {
			applyingResult = false;
			pending = null;
		}
		// After a cancel, a still-tracked screen is confirmed again; pending is already null here,
		// so send can go ahead.
		if (current.request.action() == Action.CANCEL_CURSOR && currentScreen != null) {
			ready = false;
			send(c, Action.OPEN_SCREEN, -1, 0L);
		}
	}

	private record Pending(LocalPlayer player, ClientPacketListener connection, Request request) {
	}
}
