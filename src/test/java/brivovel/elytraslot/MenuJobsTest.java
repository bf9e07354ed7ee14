package brivovel.elytraslot;

import static brivovel.elytraslot.Game.CLIENT;
import static brivovel.elytraslot.Game.elytra;
import static brivovel.elytraslot.Game.fresh;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.impl.MixinAgent;
import net.minecraft.core.dispenser.EquipmentDispenseItemBehavior;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class MenuJobsTest {
	private static void click(ServerPlayer player, int slot, ContainerInput input) {
		player.inventoryMenu.clicked(slot, 0, input, player);
	}

	private static ItemStack carried(ServerPlayer player) {
		return player.inventoryMenu.getCarried();
	}

	@Test
	void mixinsAppliedToBothSidesMenus() {
		assertTrue(MixinAgent.FAILURES.isEmpty(), MixinAgent.FAILURES::toString);
		assertInstanceOf(ChestEquipmentSlot.class, CLIENT.player.inventoryMenu.getSlot(6));
		assertInstanceOf(ElytraEquipmentSlot.class, fresh().inventoryMenu.getSlot(46));
		assertEquals(47, CLIENT.player.inventoryMenu.slots.size());
	}

	@Test
	void bodySlotTakesSwapsAndGivesBackOnlySupportedElytra() {
		ServerPlayer player = fresh();
		Slot body = player.inventoryMenu.getSlot(46);
		assertEquals("77 44 elytra_slot_3790:container/slot/elytra", body.x + " " + body.y + " " + body.getNoItemIcon());
		player.inventoryMenu.setCarried(new ItemStack(Items.STONE));
		click(player, 46, ContainerInput.PICKUP);
		assertFalse(body.hasItem());
		player.inventoryMenu.setCarried(elytra());
		click(player, 46, ContainerInput.PICKUP);
		assertTrue(player.getItemBySlot(EquipmentSlot.BODY).is(Items.ELYTRA));
		ItemStack worn = elytra();
		worn.setDamageValue(5);
		player.inventoryMenu.setCarried(worn);
		click(player, 46, ContainerInput.PICKUP);
		assertEquals(5, player.getItemBySlot(EquipmentSlot.BODY).getDamageValue());
		assertEquals(0, carried(player).getDamageValue());
		player.inventoryMenu.setCarried(ItemStack.EMPTY);
		click(player, 46, ContainerInput.PICKUP);
		assertFalse(body.hasItem());
		player.setItemSlot(EquipmentSlot.CHEST, elytra());
		click(player, 46, ContainerInput.PICKUP);
		assertFalse(body.hasItem());
		player.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.STONE));
		player.inventoryMenu.setCarried(ItemStack.EMPTY);
		click(player, 46, ContainerInput.PICKUP);
		assertTrue(player.getItemBySlot(EquipmentSlot.BODY).is(Items.STONE));
		assertTrue(carried(player).isEmpty());
	}

	@Test
	void chestSlotRefusesElytraWhileBodyHoldsOne() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		player.inventoryMenu.setCarried(elytra());
		click(player, 6, ContainerInput.PICKUP);
		assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
		player.inventoryMenu.setCarried(new ItemStack(Items.DIAMOND_CHESTPLATE));
		click(player, 6, ContainerInput.PICKUP);
		assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(Items.DIAMOND_CHESTPLATE));
	}

	@Test
	void shiftClickMovesElytraIntoAndOutOfBodyAndLeavesTheRestToTheGame() {
		ServerPlayer player = fresh();
		player.getInventory().setItem(20, elytra());
		click(player, 20, ContainerInput.QUICK_MOVE);
		assertTrue(player.getItemBySlot(EquipmentSlot.BODY).is(Items.ELYTRA));
		player.getInventory().setItem(9, new ItemStack(Items.STONE));
		click(player, 46, ContainerInput.QUICK_MOVE);
		assertTrue(player.getInventory().getItem(10).is(Items.ELYTRA));
		player.getInventory().setItem(0, new ItemStack(Items.STONE));
		click(player, 36, ContainerInput.QUICK_MOVE);
		assertEquals(2, player.getInventory().getItem(9).getCount());
		player.getInventory().setItem(0, elytra());
		player.setItemSlot(EquipmentSlot.CHEST, elytra());
		click(player, 36, ContainerInput.QUICK_MOVE);
		assertTrue(player.getItemBySlot(EquipmentSlot.BODY).isEmpty());
	}

	@Test
	void quickMoveRefusesStuckBodyAndFullInventory() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.STONE));
		assertEquals(ItemStack.EMPTY, EquipmentMenuTransfers.quickMove(player.inventoryMenu, player, 46));
		assertNull(EquipmentMenuTransfers.quickMove(player.inventoryMenu, player, 47));
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		for (int i = 0; i < 36; i++) {
			player.getInventory().setItem(i, new ItemStack(Items.STONE));
		}
		assertEquals(ItemStack.EMPTY, EquipmentMenuTransfers.quickMove(player.inventoryMenu, player, 46));
		assertTrue(player.getItemBySlot(EquipmentSlot.BODY).is(Items.ELYTRA));
	}

	@Test
	void dispenserSkipsPlayerWhoseBodyHoldsAnElytra() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		assertFalse(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), elytra()));
		assertTrue(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), new ItemStack(Items.DIAMOND_CHESTPLATE)));
		player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
		player.setItemSlot(EquipmentSlot.BODY, ItemStack.EMPTY);
		assertTrue(EquipmentDispenseItemBehavior.dispenseEquipment(player.level(), elytra()));
		assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA));
	}
}
