package brivovel.elytraslot;

import static brivovel.elytraslot.Game.CLIENT;
import static brivovel.elytraslot.Game.elytra;
import static brivovel.elytraslot.Game.fresh;
import static brivovel.elytraslot.Game.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gameevent.GameEvent;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
	private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

	private static long bodyPackets() {
		return CLIENT.getConnection().received.stream()
			.filter(p -> p instanceof ClientboundSetPlayerInventoryPacket s && s.slot() == 41).count();
	}

	@Test
	void serverStartRegistersEachListenerOnce() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		server().tick();
		assertEquals(1, bodyPackets());
		player.setItemInHand(HAND, elytra());
		assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, player.level(), player.getItemInHand(HAND), HAND));
		assertTrue(player.tryToStartFallFlying());
	}

	@Test
	void bodyElytraGlidesAndWearsUntilAChestElytraTakesOver() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		assertTrue(player.tryToStartFallFlying());
		int events = player.level().gameEvents.size();
		server().tick();
		server().tick();
		assertEquals(2, player.getItemBySlot(EquipmentSlot.BODY).getDamageValue());
		assertEquals(events + 2, player.level().gameEvents.size());
		assertEquals(GameEvent.ELYTRA_GLIDE, player.level().gameEvents.getLast());
		player.setItemSlot(EquipmentSlot.CHEST, elytra());
		server().tick();
		assertEquals(2, player.getItemBySlot(EquipmentSlot.BODY).getDamageValue());
		assertEquals(1, player.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
	}

	@Test
	void bodyElytraStopsGlidingWhenNearlyBroken() {
		ServerPlayer player = fresh();
		ItemStack worn = elytra();
		worn.setDamageValue(430);
		player.setItemSlot(EquipmentSlot.BODY, worn);
		assertTrue(player.tryToStartFallFlying());
		server().tick();
		server().tick();
		assertEquals(false, player.isFallFlying());
		assertEquals(431, worn.getDamageValue());
	}

	@Test
	void rightClickGuardKeepsTheChestButSparesSpectators() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		player.setItemInHand(HAND, elytra());
		assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, player.level(), player.getItemInHand(HAND), HAND));
		assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
		player.setGameMode(GameType.SPECTATOR);
		assertEquals(InteractionResult.PASS, player.gameMode.useItem(player, player.level(), player.getItemInHand(HAND), HAND));
		player.setGameMode(GameType.SURVIVAL);
		player.setItemSlot(EquipmentSlot.BODY, ItemStack.EMPTY);
		assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, player.level(), player.getItemInHand(HAND), HAND));
		assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA));
	}

	@Test
	void ownerClientSeesBodyOnChangeJoinRespawnAndLevelChange() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		server().tick();
		assertTrue(CLIENT.player.getInventory().getItem(41).is(Items.ELYTRA));
		player = server().respawn(player, true);
		assertTrue(CLIENT.player.getInventory().getItem(41).is(Items.ELYTRA));
		server().changeDimension(player, server().nether);
		assertTrue(CLIENT.player.getInventory().getItem(41).is(Items.ELYTRA));
		server().changeDimension(player, server().overworld);
		server().tick();
		player.setItemSlot(EquipmentSlot.BODY, ItemStack.EMPTY);
		server().tick();
		assertTrue(CLIENT.player.getInventory().getItem(41).isEmpty());
	}

	@Test
	void equipFromHandAndTakeToEmptyHandMoveOnlyOnMoved() throws InterruptedException {
		ServerPlayer player = fresh();
		assertEquals(BodyEquipment.Result.EMPTY, BodyEquipment.takeToEmptyHand(player, HAND));
		player.setItemInHand(HAND, new ItemStack(Items.STONE));
		assertEquals(BodyEquipment.Result.UNSUPPORTED_ITEM, BodyEquipment.equipFromHand(player, HAND));
		player.setItemInHand(HAND, elytra());
		assertEquals(BodyEquipment.Result.MOVED, BodyEquipment.equipFromHand(player, HAND));
		assertTrue(player.getItemInHand(HAND).isEmpty());
		assertTrue(CLIENT.player.getInventory().getItem(41).is(Items.ELYTRA));
		player.setItemInHand(HAND, elytra());
		assertEquals(BodyEquipment.Result.BODY_OCCUPIED, BodyEquipment.equipFromHand(player, HAND));
		assertEquals(BodyEquipment.Result.DESTINATION_OCCUPIED, BodyEquipment.takeToEmptyHand(player, HAND));
		player.setItemInHand(HAND, ItemStack.EMPTY);
		assertEquals(BodyEquipment.Result.MOVED, BodyEquipment.takeToEmptyHand(player, HAND));
		assertTrue(player.getItemInHand(HAND).is(Items.ELYTRA));
		assertTrue(player.getItemBySlot(EquipmentSlot.BODY).isEmpty());
		ExecutionException offThread = assertThrows(ExecutionException.class,
			() -> CompletableFuture.runAsync(() -> BodyEquipment.equipFromHand(player, HAND)).get());
		assertTrue(offThread.getCause() instanceof IllegalStateException);
	}
}
