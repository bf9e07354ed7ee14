/*
 * Integration tests for the creative body slot, run against the single game that Game starts. The
 * first tests click the creative screen and send raw creative writes, then check that the server
 * and the client end up agreeing. The later tests call CreativeBodyNetworking.handle with
 * hand-built Requests and assert each rejection status, the escrow handoff, and the return of
 * escrowed stacks. Helpers build each Request from the player's current body, chest and inventory,
 * decode the last clientbound payload as a Result, and keep its epoch for the next request.
 */
package brivovel.elytraslot;

import static brivovel.elytraslot.CreativeBodyProtocol.Action.*;
import static brivovel.elytraslot.CreativeBodyProtocol.Status.*;
import static brivovel.elytraslot.Game.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.inventory.ContainerInput.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import brivovel.elytraslot.CreativeBodyProtocol.Action;
import brivovel.elytraslot.CreativeBodyProtocol.Patch;
import brivovel.elytraslot.CreativeBodyProtocol.Request;
import brivovel.elytraslot.CreativeBodyProtocol.Result;
import brivovel.elytraslot.client.ClientCreativeTransactions;

class CreativeJobsTest {
	/**
	 * The game mode is set on the server player before the client screen is built, so the screen
	 * opens as a creative screen.
	 */
	static CreativeModeInventoryScreen open(ServerPlayer player) {
		player.setGameMode(GameType.CREATIVE);
		CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(CLIENT.player);
		CLIENT.setScreen(screen);
		return screen;
	}

	/**
	 * Always clicks with button 0, the left button, and passes the same number as both the slot
	 * object's menu position and the slotId.
	 */
	static void click(CreativeModeInventoryScreen screen, int slot, ContainerInput input) {
		screen.slotClicked(screen.getMenu().getSlot(slot), slot, 0, input);
	}

	/**
	 * Counts inventory update packets the client connection has recorded for one inventory index
	 * since the last clear; the tests read 41 as the body and 38 as the chest.
	 */
	static long sent(int inventorySlot) {
		return CLIENT.getConnection().received.stream()
			.filter(p -> p instanceof ClientboundSetPlayerInventoryPacket s && s.slot() == inventorySlot).count();
	}

	@Test
	void creativeBodySlotRunsThroughTheServer() {
		ServerPlayer player = fresh();
		CreativeModeInventoryScreen screen = open(player);
		Slot body = screen.getMenu().getSlot(46);
		// Confirms the selectTab hook placed the body slot at the creative position.
		assertEquals("145 20", body.x + " " + body.y);
		CLIENT.player.inventoryMenu.setCarried(elytra());
		// With an elytra on the client cursor, a body click must reach the server: the server body
		// gets the elytra and the client cursor is empty.
		click(screen, 46, PICKUP);
		assertTrue(player.getItemBySlot(BODY).is(ELYTRA) && CLIENT.player.inventoryMenu.getCarried().isEmpty());
		// A second click takes the elytra back, and the server cursor and the client cursor both
		// hold it afterwards.
		click(screen, 46, PICKUP);
		assertTrue(player.inventoryMenu.getCarried().is(ELYTRA) && CLIENT.player.inventoryMenu.getCarried().is(ELYTRA));
		click(screen, 12, PICKUP);
		assertTrue(player.getInventory().getItem(12).is(ELYTRA) && CLIENT.player.getInventory().getItem(12).is(ELYTRA));
		click(screen, 12, QUICK_MOVE);
		assertTrue(player.getItemBySlot(BODY).is(ELYTRA));
		// Picking the elytra up and then closing the screen leaves it on the server cursor; one
		// tick returns it to the first free inventory slot, 0.
		click(screen, 46, PICKUP);
		CLIENT.setScreen(null);
		server().tick();
		assertTrue(player.inventoryMenu.getCarried().isEmpty() && player.getInventory().getItem(0).is(ELYTRA));
		screen = open(player);
		click(screen, 36, PICKUP);
		// The elytra is picked up from menu slot 36 and then dropped on the menu's last slot;
		// afterwards neither the cursor nor inventory slot 0 holds it.
		click(screen, screen.getMenu().slots.size() - 1, PICKUP);
		assertTrue(player.inventoryMenu.getCarried().isEmpty() && player.getInventory().getItem(0).isEmpty());
	}

	@Test
	void creativeClicksOnAnOccupiedBodySwapOrRefuseAndOrdinaryClicksMove() {
		ServerPlayer player = fresh();
		CreativeModeInventoryScreen screen = open(player);
		ItemStack worn = elytra();
		// Damage 5 makes the two stacks unequal, so ItemStack.matches can tell which elytra ended
		// up where after a swap.
		worn.setDamageValue(5);
		player.setItemSlot(BODY, elytra());
		// The tick sends the server's body elytra to the client before the click, so the client
		// knows the slot is occupied.
		server().tick();
		CLIENT.player.inventoryMenu.setCarried(worn.copy());
		click(screen, 46, PICKUP);
		assertTrue(ItemStack.matches(worn, player.getItemBySlot(BODY))
			&& ItemStack.matches(elytra(), player.inventoryMenu.getCarried()));
		click(screen, 12, PICKUP);
		// Ticking between the two clicks on slot 12 lets the server's reply settle, so the second
		// click picks up the stack the server actually has.
		server().tick();
		click(screen, 12, PICKUP);
		click(screen, 46, PICKUP);
		assertTrue(ItemStack.matches(elytra(), player.getItemBySlot(BODY))
			&& ItemStack.matches(worn, player.inventoryMenu.getCarried()));
		click(screen, 12, PICKUP);
		server().tick();
		// The body already holds an elytra, so a quick move from slot 12 is refused and the worn
		// elytra stays in slot 12.
		click(screen, 12, QUICK_MOVE);
		assertTrue(ItemStack.matches(elytra(), player.getItemBySlot(BODY))
			&& ItemStack.matches(worn, player.getInventory().getItem(12)));
		CLIENT.player.inventoryMenu.setCarried(new ItemStack(STONE));
		// A stone click on an ordinary slot must still go through the vanilla creative path.
		click(screen, 20, PICKUP);
		assertTrue(player.getInventory().getItem(20).is(STONE) && CLIENT.player.inventoryMenu.getCarried().isEmpty());
	}

	@Test
	void rawCreativeWritesToBodyAndGuardedChestAreRefusedAndCorrected() {
		ServerPlayer player = fresh();
		player.setGameMode(GameType.CREATIVE);
		// A direct creative write to body index 46, bypassing the screen, is refused. The server
		// then resends the body slot (41) and the chest slot (38) once each.
		CLIENT.gameMode.handleCreativeModeItemAdd(elytra(), 46);
		assertTrue(player.getItemBySlot(BODY).isEmpty());
		assertEquals(1, sent(41));
		assertEquals(1, sent(38));
		player.setItemSlot(BODY, elytra());
		// While the body holds an elytra, a raw chest write of another elytra is refused, and a
		// second chest correction is sent.
		CLIENT.gameMode.handleCreativeModeItemAdd(elytra(), 6);
		assertTrue(player.getItemBySlot(CHEST).isEmpty());
		assertEquals(2, sent(38));
		CLIENT.gameMode.handleCreativeModeItemAdd(new ItemStack(DIAMOND_CHESTPLATE), 6);
		assertTrue(player.getItemBySlot(CHEST).is(DIAMOND_CHESTPLATE));
	}

	@Test
	void applyingAResultSendsNothingBack() {
		ServerPlayer player = fresh();
		CreativeModeInventoryScreen screen = open(player);
		CLIENT.player.inventoryMenu.setCarried(elytra());
		// Applying the server's Result updates the client's body slot (41); after that the
		// applying flag is cleared and no chest write is sent back.
		click(screen, 46, PICKUP);
		assertTrue(CLIENT.player.getInventory().getItem(41).is(ELYTRA));
		assertFalse(ClientCreativeTransactions.isApplyingResult());
		assertEquals(0, sent(38));
	}

	/**
	 * Epoch taken from the last decoded Result. Requests repeat it, except OPEN_SCREEN, which
	 * always sends 0.
	 */
	private static long epoch;

	/**
	 * Builds a Request that snapshots the player's current body, chest and, when index is 0 or
	 * more, the inventory stack at that index; a negative index sends an empty stack.
	 */
	private static Request request(ServerPlayer p, long id, Action action, long screen, long handoff, int index, ItemStack cursor) {
		return new Request(id, p.getId(), action == OPEN_SCREEN ? 0 : epoch, screen, handoff, 0, action.ordinal(),
			p.getItemBySlot(BODY), p.getItemBySlot(CHEST), index,
			index < 0 ? ItemStack.EMPTY : p.getInventory().getItem(index), cursor);
	}

	/**
	 * Uses screen 7, the session the other tests open, with no handoff, no inventory index and an
	 * empty cursor, and returns only the status.
	 */
	private static CreativeBodyProtocol.Status status(ServerPlayer p, long id, Action action) {
		return send(p, request(p, id, action, 7, 0, -1, ItemStack.EMPTY)).status();
	}

	/**
	 * Clears the received packets first, so a null return means the handler sent no reply at all.
	 * Otherwise the last packet is decoded through the Fabric payload registry.
	 */
	private static Result send(ServerPlayer p, Request q) {
		CLIENT.getConnection().received.clear();
		CreativeBodyNetworking.handle(p, q);
		if (CLIENT.getConnection().received.isEmpty()) {
			return null;
		}
		var packet = (ClientboundCustomPayloadPacket) CLIENT.getConnection().received.getLast();
		Result r = (Result) PayloadTypeRegistry.decode(PayloadTypeRegistry.clientboundPlay(), packet.id(), packet.data(),
			CLIENT.getConnection().registryAccess());
		// Keeping the epoch lets the next request pass the epoch check without each test tracking
		// it.
		epoch = r.epoch();
		return r;
	}

	/**
	 * Opens session 7 in creative with request id 1 and then puts an elytra in the body. Later
	 * request snapshots are taken after this change, so they include it.
	 */
	private static ServerPlayer opened() {
		ServerPlayer p = fresh();
		p.setGameMode(GameType.CREATIVE);
		assertEquals(ACCEPTED, status(p, 1, OPEN_SCREEN));
		p.setItemSlot(BODY, elytra());
		return p;
	}

	@Test
	void sessionRejectsPermissionContextInvalidAndSession() {
		ServerPlayer p = fresh();
		// Checks run in this order: survival is refused for permission, a wrong entity id for
		// context, screen 0 as invalid, and a request for screen 8 after screen 7 was opened for
		// the session.
		assertEquals(REJECT_PERMISSION, status(p, 1, OPEN_SCREEN));
		p.setGameMode(GameType.CREATIVE);
		assertEquals(REJECT_CONTEXT, send(p, new Request(2, p.getId() + 1, 0, 7, 0, 0, OPEN_SCREEN.ordinal(),
			ItemStack.EMPTY, ItemStack.EMPTY, -1, ItemStack.EMPTY, ItemStack.EMPTY)).status());
		assertEquals(REJECT_INVALID, send(p, request(p, 3, OPEN_SCREEN, 0, 0, -1, ItemStack.EMPTY)).status());
		assertEquals(ACCEPTED, status(p, 4, OPEN_SCREEN));
		assertEquals(REJECT_SESSION, send(p, request(p, 5, TRASH_BODY, 8, 0, -1, ItemStack.EMPTY)).status());
	}

	@Test
	void transactionRejectsStalePolicySpaceAndReplays() {
		ServerPlayer p = opened();
		// The snapshot is taken while the body holds an elytra, and the body is emptied before
		// sending, so the server finds the snapshot stale.
		Request stale = request(p, 2, TRASH_BODY, 7, 0, -1, ItemStack.EMPTY);
		p.setItemSlot(BODY, ItemStack.EMPTY);
		assertEquals(REJECT_STALE, send(p, stale).status());
		assertEquals(REJECT_POLICY, send(p, request(p, 3, PUT_CURSOR_TO_BODY, 7, 0, -1, new ItemStack(STONE))).status());
		p.setItemSlot(BODY, elytra());
		p.getInventory().setItem(4, new ItemStack(STONE));
		// Inventory slot 4 holds stone, so the move has no room; the refusal carries one patch for
		// index 4 so the client can resync that slot.
		Result space = send(p, request(p, 4, QUICK_MOVE_FROM_BODY, 7, 0, 4, ItemStack.EMPTY));
		assertEquals(REJECT_SPACE, space.status());
		assertEquals(4, space.patches().getFirst().inventoryIndex());
		assertEquals(REJECT_SPACE, send(p, request(p, 5, QUICK_MOVE_FROM_BODY, 7, 0, 36, ItemStack.EMPTY)).status());
		// Id 5 is sent again, with a different action, and still gets REJECT_SPACE back. Sending
		// the older id 4 afterwards gets no reply at all.
		assertEquals(REJECT_SPACE, status(p, 5, TRASH_BODY));
		assertNull(send(p, request(p, 4, TRASH_BODY, 7, 0, -1, ItemStack.EMPTY)));
	}

	@Test
	void escrowHandsOffOnceAndRejectsPendingAndOld() {
		ServerPlayer p = opened();
		// Taking the body to the cursor puts the stack in server escrow; the handoff id equals the
		// request id, 2.
		Result taken = send(p, request(p, 2, TAKE_BODY_TO_CURSOR, 7, 0, -1, ItemStack.EMPTY));
		assertEquals(CreativeBodyProtocol.CursorMode.SERVER_ESCROW_CURSOR, taken.cursorMode());
		assertEquals(2, taken.handoffId());
		assertEquals(REJECT_PENDING, status(p, 3, TRASH_BODY));
		// While the handoff is pending, other actions are refused. A handoff id other than 2
		// counts as old, and handoff 2 with an empty cursor is stale; only the matching handoff
		// with the escrowed cursor is accepted and clears the handoff to 0.
		assertEquals(REJECT_OLD, send(p, request(p, 4, PLACE_CURSOR_TO_BODY, 7, 9, -1, taken.cursor())).status());
		assertEquals(REJECT_STALE, send(p, request(p, 5, PLACE_CURSOR_TO_BODY, 7, 2, -1, ItemStack.EMPTY)).status());
		Result placed = send(p, request(p, 6, PLACE_CURSOR_TO_BODY, 7, 2, -1, taken.cursor()));
		assertEquals(List.of(ACCEPTED, 0L), List.of(placed.status(), placed.handoffId()));
		assertTrue(p.getItemBySlot(BODY).is(ELYTRA) && p.inventoryMenu.getCarried().isEmpty());
	}

	@Test
	void leavingAndServerStopReturnTheEscrowedStack() {
		ServerPlayer p = opened();
		status(p, 2, TAKE_BODY_TO_CURSOR);
		// Disconnecting with a stack in escrow puts it back into the first inventory slot.
		server().disconnect(p);
		assertTrue(p.getInventory().getItem(0).is(ELYTRA));
		p = opened();
		status(p, 2, TAKE_BODY_TO_CURSOR);
		// Stopping the server must also return the escrowed stack and leave the cursor empty.
		server().stop();
		assertTrue(p.getInventory().getItem(0).is(ELYTRA) && p.inventoryMenu.getCarried().isEmpty());
	}

	@Test
	void resultsCarryAtMostOneOrdinaryPatch() {
		ItemStack stack = elytra();
		// The Result constructor throws IllegalArgumentException both for a single patch at
		// inventory index 36 and for a list of two patches.
		assertThrows(IllegalArgumentException.class, () -> new Result(1, 1, 1, 1, 0, null, ACCEPTED, stack, stack, false,
			stack, List.of(new Patch(36, stack))));
		assertThrows(IllegalArgumentException.class, () -> new Result(1, 1, 1, 1, 0, null, ACCEPTED, stack, stack, false,
			stack, List.of(new Patch(1, stack), new Patch(2, stack))));
	}
}
