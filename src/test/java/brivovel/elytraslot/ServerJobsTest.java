/*
 * Server-side integration tests for the body slot. They cover listener registration and gliding
 * with body wear, and the use-item guard on the chest. They check that the body slot (inventory
 * index 41) reaches the owning client, along with BodyEquipment's move results and the
 * supported-elytra rules. The rest cover input policy, clicks and quick moves on body menu slot 46
 * and chest menu slot 6, and the dispenser. Every test starts from Game.fresh.
 */
package brivovel.elytraslot;

import static brivovel.elytraslot.BodyEquipment.Result.*;
import static brivovel.elytraslot.Game.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.inventory.ContainerInput.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.MixinAgent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.dispenser.EquipmentDispenseItemBehavior;
import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.Test;

class ServerJobsTest {
	private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

	/**
	 * Counts inventory packets the client has received for index 41, the body slot, since the last
	 * clear.
	 */
	private static long bodyPackets() {
		return CLIENT.getConnection().received.stream()
			.filter(p -> p instanceof ClientboundSetPlayerInventoryPacket s && s.slot() == 41).count();
	}

	/**
	 * Calls the server's normal item-use path with the main-hand stack, so any mixins on that path
	 * run as they would in play.
	 */
	private static InteractionResult use(ServerPlayer player) {
		return player.gameMode.useItem(player, player.level(), player.getItemInHand(HAND), HAND);
	}

	@Test
	void serverStartRegistersEachListenerOnce() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, elytra());
		server().tick();
		// After a single body change and one tick, exactly one body packet arrives; a listener
		// registered twice would send two.
		assertEquals(1, bodyPackets());
		assertTrue(ClientPlayNetworking.canSend(CreativeBodyProtocol.Request.TYPE));
	}

	@Test
	void bodyElytraGlidesAndWearsUntilAChestElytraTakesOver() {
		ServerPlayer player = fresh();
		// An elytra with 431 damage, one point short of 432, may not glide from the body, even
		// with an empty first argument.
		assertFalse(BodyElytraFlight.canUseBody(ItemStack.EMPTY, changed(s -> s.setDamageValue(431))));
		player.setItemSlot(BODY, elytra());
		assertTrue(player.tryToStartFallFlying());
		int events = player.level().gameEvents.size();
		for (int tick = 0; tick < 20; tick++) {
			server().tick();
		}
		// Twenty ticks of gliding give the body elytra one point of damage and add two game
		// events, the last one ELYTRA_GLIDE.
		assertEquals(1, player.getItemBySlot(BODY).getDamageValue());
		assertEquals(events + 2, player.level().gameEvents.size());
		assertEquals(GameEvent.ELYTRA_GLIDE, player.level().gameEvents.getLast());
		player.setItemSlot(CHEST, elytra());
		server().tick();
		// Once a chest elytra is worn, the next tick's wear goes to the chest elytra and the body
		// elytra stays at 1.
		assertEquals(1, player.getItemBySlot(BODY).getDamageValue());
		assertEquals(1, player.getItemBySlot(CHEST).getDamageValue());
	}

	@Test
	void rightClickGuardKeepsTheChestButSparesSpectators() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, elytra());
		player.setItemInHand(HAND, elytra());
		// With an elytra in the body, using a hand elytra fails and the chest stays empty; a
		// spectator only gets PASS, and with an empty body the use succeeds and equips the chest.
		assertEquals(InteractionResult.FAIL, use(player));
		assertTrue(player.getItemBySlot(CHEST).isEmpty());
		player.setGameMode(GameType.SPECTATOR);
		assertEquals(InteractionResult.PASS, use(player));
		player.setGameMode(GameType.SURVIVAL);
		player.setItemSlot(BODY, ItemStack.EMPTY);
		assertEquals(InteractionResult.SUCCESS, use(player));
		assertTrue(player.getItemBySlot(CHEST).is(ELYTRA));
	}

	@Test
	void ownerClientSeesBodyOnChangeJoinRespawnAndLevelChange() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, elytra());
		server().tick();
		assertTrue(CLIENT.player.getInventory().getItem(41).is(ELYTRA));
		// Respawning with data kept and changing dimension each leave the client's body slot
		// filled, with no tick needed in between.
		player = server().respawn(player, true);
		assertTrue(CLIENT.player.getInventory().getItem(41).is(ELYTRA));
		server().changeDimension(player, server().nether);
		assertTrue(CLIENT.player.getInventory().getItem(41).is(ELYTRA));
		server().changeDimension(player, server().overworld);
		server().tick();
		player.setItemSlot(BODY, ItemStack.EMPTY);
		server().tick();
		assertTrue(CLIENT.player.getInventory().getItem(41).isEmpty());
		server().disconnect(player);
		CLIENT.startIntegratedServer();
		// Rejoining through a new integrated server sends exactly one body packet.
		assertEquals(1, bodyPackets());
	}

	@Test
	void equipFromHandAndTakeToEmptyHandMoveOnlyOnMoved() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, new ItemStack(STONE));
		// takeToEmptyHand reports BODY_CONFLICT for a body holding stone and EMPTY for an empty
		// body; equipFromHand refuses stone as UNSUPPORTED_ITEM.
		assertEquals(BODY_CONFLICT, BodyEquipment.takeToEmptyHand(player, HAND));
		player.setItemSlot(BODY, ItemStack.EMPTY);
		assertEquals(EMPTY, BodyEquipment.takeToEmptyHand(player, HAND));
		player.setItemInHand(HAND, new ItemStack(STONE));
		assertEquals(UNSUPPORTED_ITEM, BodyEquipment.equipFromHand(player, HAND));
		player.setItemInHand(HAND, elytra());
		assertEquals(MOVED, BodyEquipment.equipFromHand(player, HAND));
		// MOVED empties the hand and has already synced the body to the client, with no tick.
		assertTrue(player.getItemInHand(HAND).isEmpty() && CLIENT.player.getInventory().getItem(41).is(ELYTRA));
		player.setItemInHand(HAND, elytra());
		assertEquals(BODY_OCCUPIED, BodyEquipment.equipFromHand(player, HAND));
		assertEquals(CHEST_CONFLICT, BodyEquipment.equipPolicy(ItemStack.EMPTY, elytra(), elytra()));
		// When the hand is occupied, taking from the body reports DESTINATION_OCCUPIED.
		assertEquals(DESTINATION_OCCUPIED, BodyEquipment.takeToEmptyHand(player, HAND));
		player.setItemInHand(HAND, ItemStack.EMPTY);
		assertEquals(MOVED, BodyEquipment.takeToEmptyHand(player, HAND));
		assertTrue(player.getItemInHand(HAND).is(ELYTRA) && player.getItemBySlot(BODY).isEmpty());
		// Calling equipFromHand off the server thread throws IllegalStateException, which arrives
		// wrapped in the future's ExecutionException.
		ExecutionException offThread = assertThrows(ExecutionException.class,
			() -> CompletableFuture.runAsync(() -> BodyEquipment.equipFromHand(player, HAND)).get());
		assertTrue(offThread.getCause() instanceof IllegalStateException);
	}

	/**
	 * Returns a new vanilla elytra after applying one change, so each check differs from a plain
	 * elytra in a single way.
	 */
	private static ItemStack changed(java.util.function.Consumer<ItemStack> change) {
		ItemStack stack = elytra();
		change.accept(stack);
		return stack;
	}

	@Test
	void onlyOneUndamagedShapeVanillaElytraIsSupported() {
		// Only a single, plain elytra is supported: count 1, unchanged stack size, glider,
		// equippable and max damage components, and damage from 0 up to 432.
		assertTrue(BodyEquipment.isSupported(elytra()));
		assertFalse(BodyEquipment.isSupported(ItemStack.EMPTY));
		assertFalse(BodyEquipment.isSupported(new ItemStack(DIAMOND_CHESTPLATE)));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.setCount(2))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.set(DataComponents.MAX_STACK_SIZE, 16))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.remove(DataComponents.GLIDER))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.set(DataComponents.EQUIPPABLE,
			Equippable.builder(BODY).build()))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.set(DataComponents.MAX_DAMAGE, 500))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.setDamageValue(-1))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.setDamageValue(433))));
		assertTrue(BodyEquipment.isSupported(changed(s -> s.setDamageValue(432))));
	}

	@Test
	void inputPolicyGuardsBodyChestAndDispenser() {
		ItemStack stone = new ItemStack(STONE);
		// A stone in the body neither allows a body placement nor blocks the chest. A stack of two
		// elytras is not blocked for the dispenser, even though the body holds an elytra.
		assertFalse(EquipmentInputPolicy.mayPlaceBody(stone, ItemStack.EMPTY, elytra()));
		assertFalse(EquipmentInputPolicy.blocksChest(stone, elytra()));
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, elytra());
		assertFalse(EquipmentInputPolicy.blocksDispenser(player, changed(s -> s.setCount(2))));
	}

	private static void click(ServerPlayer player, int slot, ContainerInput input) {
		// Clicks the server menu directly with button 0, with no client screen involved.
		player.inventoryMenu.clicked(slot, 0, input, player);
	}

	private static void click(ServerPlayer player, int slot, ItemStack cursor) {
		// Sets the server cursor first, so PICKUP places or swaps that stack.
		player.inventoryMenu.setCarried(cursor);
		click(player, slot, PICKUP);
	}

	@Test
	void mixinsAppliedToBothSidesMenus() {
		// Mixin failures are collected by the launcher's agent; the failure list becomes the
		// assertion message.
		assertTrue(MixinAgent.FAILURES.isEmpty(), MixinAgent.FAILURES::toString);
	}

	@Test
	void bodySlotTakesSwapsAndGivesBackOnlySupportedElytra() {
		ServerPlayer player = fresh();
		Slot body = player.inventoryMenu.getSlot(46);
		// The survival body slot sits at 77,44 and shows the mod's own empty-slot sprite.
		assertEquals("77 44 elytra_slot_3790:container/slot/elytra", body.x + " " + body.y + " " + body.getNoItemIcon());
		click(player, 46, new ItemStack(STONE));
		assertFalse(body.hasItem());
		click(player, 46, elytra());
		assertTrue(player.getItemBySlot(BODY).is(ELYTRA));
		ItemStack worn = elytra();
		worn.setDamageValue(5);
		// Clicking with a worn elytra swaps it in: the body gets damage 5 and the cursor gets the
		// undamaged one.
		click(player, 46, worn);
		assertEquals(5, player.getItemBySlot(BODY).getDamageValue());
		assertEquals(0, player.inventoryMenu.getCarried().getDamageValue());
		click(player, 46, ItemStack.EMPTY);
		assertFalse(body.hasItem());
		player.setItemSlot(CHEST, elytra());
		// The cursor still holds the elytra taken at 573. With a chest elytra worn, the body
		// refuses it.
		click(player, 46, PICKUP);
		assertFalse(body.hasItem());
		player.setItemSlot(BODY, new ItemStack(STONE));
		// A stone forced into the body cannot be picked up; it stays in the body and the cursor
		// stays empty.
		click(player, 46, ItemStack.EMPTY);
		assertTrue(player.getItemBySlot(BODY).is(STONE) && player.inventoryMenu.getCarried().isEmpty());
	}

	@Test
	void chestSlotRefusesElytraWhileBodyHoldsOne() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, elytra());
		// Menu slot 6 is the chest slot; it refuses an elytra while the body holds one but accepts
		// a chestplate.
		click(player, 6, elytra());
		assertTrue(player.getItemBySlot(CHEST).isEmpty());
		click(player, 6, new ItemStack(DIAMOND_CHESTPLATE));
		assertTrue(player.getItemBySlot(CHEST).is(DIAMOND_CHESTPLATE));
	}

	@Test
	void shiftClickMovesElytraIntoAndOutOfBodyAndLeavesTheRestToTheGame() {
		ServerPlayer player = fresh();
		player.getInventory().setItem(20, elytra());
		click(player, 20, QUICK_MOVE);
		assertTrue(player.getItemBySlot(BODY).is(ELYTRA));
		player.getInventory().setItem(9, new ItemStack(STONE));
		// Shift-clicking out of the body skips the stone in inventory 9 and lands in 10.
		click(player, 46, QUICK_MOVE);
		assertTrue(player.getInventory().getItem(10).is(ELYTRA));
		player.getInventory().setItem(0, new ItemStack(STONE));
		// Stone in the hotbar is not a body case, so vanilla moves it and it merges with the stack
		// in slot 9, making 2.
		click(player, 36, QUICK_MOVE);
		assertEquals(2, player.getInventory().getItem(9).getCount());
		player.getInventory().setItem(0, elytra());
		player.setItemSlot(CHEST, elytra());
		// With a chest elytra worn, a hotbar elytra is not moved into the body.
		click(player, 36, QUICK_MOVE);
		assertTrue(player.getItemBySlot(BODY).isEmpty());
	}

	@Test
	void quickMoveRefusesStuckBodyAndFullInventory() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, new ItemStack(STONE));
		// A non-elytra stuck in the body and a full inventory, slots 0 to 35, both give
		// ItemStack.EMPTY, which stops vanilla from moving the stack, and the body keeps its
		// elytra.
		assertEquals(ItemStack.EMPTY, EquipmentMenuTransfers.quickMove(player.inventoryMenu, player, 46));
		player.setItemSlot(BODY, elytra());
		for (int i = 0; i < 36; i++) {
			player.getInventory().setItem(i, new ItemStack(STONE));
		}
		assertEquals(ItemStack.EMPTY, EquipmentMenuTransfers.quickMove(player.inventoryMenu, player, 46));
		assertTrue(player.getItemBySlot(BODY).is(ELYTRA));
	}

	@Test
	void dispenserSkipsPlayerWhoseBodyHoldsAnElytra() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, elytra());
		// With an elytra in the body, a dispensed elytra is not put on the player, but a
		// chestplate still is.
		assertFalse(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), elytra()));
		assertTrue(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), new ItemStack(DIAMOND_CHESTPLATE)));
		player.setItemSlot(CHEST, ItemStack.EMPTY);
		player.setItemSlot(BODY, ItemStack.EMPTY);
		// After the chestplate is removed and the body emptied, the elytra is dispensed into the
		// chest slot.
		assertTrue(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), elytra()));
		assertTrue(player.getItemBySlot(CHEST).is(ELYTRA));
	}
}
