package brivovel.elytraslot;

import static brivovel.elytraslot.Game.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.inventory.ContainerInput.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.loader.impl.MixinAgent;
import net.minecraft.core.dispenser.EquipmentDispenseItemBehavior;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class MenuJobsTest {
	private static void click(ServerPlayer player, int slot, ContainerInput input) {
		player.inventoryMenu.clicked(slot, 0, input, player);
	}

	private static void click(ServerPlayer player, int slot, ItemStack cursor) {
		player.inventoryMenu.setCarried(cursor);
		click(player, slot, PICKUP);
	}

	@Test
	void mixinsAppliedToBothSidesMenus() {
		assertTrue(MixinAgent.FAILURES.isEmpty(), MixinAgent.FAILURES::toString);
		assertInstanceOf(ChestEquipmentSlot.class, CLIENT.player.inventoryMenu.getSlot(6));
		assertInstanceOf(ElytraEquipmentSlot.class, fresh().inventoryMenu.getSlot(46));
	}

	@Test
	void bodySlotTakesSwapsAndGivesBackOnlySupportedElytra() {
		ServerPlayer player = fresh();
		Slot body = player.inventoryMenu.getSlot(46);
		assertEquals("77 44 elytra_slot_3790:container/slot/elytra", body.x + " " + body.y + " " + body.getNoItemIcon());
		click(player, 46, new ItemStack(STONE));
		assertFalse(body.hasItem());
		click(player, 46, elytra());
		assertTrue(player.getItemBySlot(BODY).is(ELYTRA));
		ItemStack worn = elytra();
		worn.setDamageValue(5);
		click(player, 46, worn);
		assertEquals(5, player.getItemBySlot(BODY).getDamageValue());
		assertEquals(0, player.inventoryMenu.getCarried().getDamageValue());
		click(player, 46, ItemStack.EMPTY);
		assertFalse(body.hasItem());
		player.setItemSlot(CHEST, elytra());
		click(player, 46, PICKUP);
		assertFalse(body.hasItem());
		player.setItemSlot(BODY, new ItemStack(STONE));
		click(player, 46, ItemStack.EMPTY);
		assertTrue(player.getItemBySlot(BODY).is(STONE) && player.inventoryMenu.getCarried().isEmpty());
	}

	@Test
	void chestSlotRefusesElytraWhileBodyHoldsOne() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, elytra());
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
		click(player, 46, QUICK_MOVE);
		assertTrue(player.getInventory().getItem(10).is(ELYTRA));
		player.getInventory().setItem(0, new ItemStack(STONE));
		click(player, 36, QUICK_MOVE);
		assertEquals(2, player.getInventory().getItem(9).getCount());
		player.getInventory().setItem(0, elytra());
		player.setItemSlot(CHEST, elytra());
		click(player, 36, QUICK_MOVE);
		assertTrue(player.getItemBySlot(BODY).isEmpty());
	}

	@Test
	void quickMoveRefusesStuckBodyAndFullInventory() {
		ServerPlayer player = fresh();
		player.setItemSlot(BODY, new ItemStack(STONE));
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
		assertFalse(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), elytra()));
		assertTrue(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), new ItemStack(DIAMOND_CHESTPLATE)));
		player.setItemSlot(CHEST, ItemStack.EMPTY);
		player.setItemSlot(BODY, ItemStack.EMPTY);
		assertTrue(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), elytra()));
		assertTrue(player.getItemBySlot(CHEST).is(ELYTRA));
	}
}
