package brivovel.elytraslot;

import static brivovel.elytraslot.Game.elytra;
import static brivovel.elytraslot.Game.fresh;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;
import org.junit.jupiter.api.Test;

class BodyRulesTest {
	private static ItemStack changed(java.util.function.Consumer<ItemStack> change) {
		ItemStack stack = elytra();
		change.accept(stack);
		return stack;
	}

	@Test
	void onlyOneUndamagedShapeVanillaElytraIsSupported() {
		assertTrue(BodyEquipment.isSupported(elytra()));
		assertFalse(BodyEquipment.isSupported(ItemStack.EMPTY));
		assertFalse(BodyEquipment.isSupported(new ItemStack(Items.DIAMOND_CHESTPLATE)));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.setCount(2))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.set(DataComponents.MAX_STACK_SIZE, 16))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.remove(DataComponents.GLIDER))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.set(DataComponents.EQUIPPABLE,
			Equippable.builder(EquipmentSlot.BODY).build()))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.set(DataComponents.MAX_DAMAGE, 500))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.setDamageValue(-1))));
		assertFalse(BodyEquipment.isSupported(changed(s -> s.setDamageValue(433))));
		assertTrue(BodyEquipment.isSupported(changed(s -> s.setDamageValue(432))));
	}

	@Test
	void equipPolicyChecksBodyThenChestThenCandidate() {
		ItemStack stone = new ItemStack(Items.STONE);
		assertEquals(BodyEquipment.Result.BODY_CONFLICT, BodyEquipment.equipPolicy(stone, elytra(), elytra()));
		assertEquals(BodyEquipment.Result.BODY_OCCUPIED, BodyEquipment.equipPolicy(elytra(), elytra(), stone));
		assertEquals(BodyEquipment.Result.CHEST_CONFLICT, BodyEquipment.equipPolicy(ItemStack.EMPTY, elytra(), stone));
		assertEquals(BodyEquipment.Result.UNSUPPORTED_ITEM, BodyEquipment.equipPolicy(ItemStack.EMPTY, ItemStack.EMPTY, stone));
		assertEquals(BodyEquipment.State.BODY_CONFLICT, BodyEquipment.stateOf(stone));
	}

	@Test
	void stuckBodyItemBlocksEquipAndTake() {
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.STONE));
		assertEquals(BodyEquipment.Result.BODY_CONFLICT,
			BodyEquipment.takeToEmptyHand(player, net.minecraft.world.InteractionHand.MAIN_HAND));
		assertTrue(player.getItemBySlot(EquipmentSlot.BODY).is(Items.STONE));
	}

	@Test
	void inputPolicyGuardsBodyChestAndDispenser() {
		ItemStack stone = new ItemStack(Items.STONE);
		assertTrue(EquipmentInputPolicy.mayPlaceBody(elytra(), ItemStack.EMPTY, elytra()));
		assertFalse(EquipmentInputPolicy.mayPlaceBody(stone, ItemStack.EMPTY, elytra()));
		assertFalse(EquipmentInputPolicy.mayPlaceBody(ItemStack.EMPTY, elytra(), elytra()));
		assertFalse(EquipmentInputPolicy.mayPlaceBody(ItemStack.EMPTY, ItemStack.EMPTY, stone));
		assertTrue(EquipmentInputPolicy.blocksChest(elytra(), elytra()));
		assertFalse(EquipmentInputPolicy.blocksChest(stone, elytra()));
		assertFalse(EquipmentInputPolicy.blocksChest(elytra(), new ItemStack(Items.DIAMOND_CHESTPLATE)));
		ServerPlayer player = fresh();
		player.setItemSlot(EquipmentSlot.BODY, elytra());
		assertTrue(EquipmentInputPolicy.blocksDispenser(player, elytra()));
		assertFalse(EquipmentInputPolicy.blocksDispenser(player, changed(s -> s.setCount(2))));
	}

	@Test
	void bodyFlightNeedsNoChestElytraAndAnUnbrokenBody() {
		assertTrue(BodyElytraFlight.canUseBody(ItemStack.EMPTY, elytra()));
		assertTrue(BodyElytraFlight.canUseBody(new ItemStack(Items.DIAMOND_CHESTPLATE), elytra()));
		assertFalse(BodyElytraFlight.canUseBody(elytra(), elytra()));
		assertFalse(BodyElytraFlight.canUseBody(ItemStack.EMPTY, changed(s -> s.setDamageValue(431))));
		assertFalse(BodyElytraFlight.canUseBody(ItemStack.EMPTY, new ItemStack(Items.STONE)));
	}
}
