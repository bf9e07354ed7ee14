package brivovel.elytraslot.client.compat;

import static brivovel.elytraslot.Game.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.IntStream;

import fi.dy.masa.itemscroller.util.InventoryUtils;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ItemScrollerSortTest {
	private static String sortedAt(AbstractContainerScreen<?> screen, int focusedMenuSlot) {
		CLIENT.setScreen(screen);
		screen.hoveredSlot = screen.getMenu().getSlot(focusedMenuSlot);
		InventoryUtils.sortInventory(screen);
		InventoryMenu menu = CLIENT.player.inventoryMenu;
		return String.join(",", IntStream.of(5, 6, 9, 10, 36, 37, 45, 46).mapToObj(i -> menu.getSlot(i).getItem().getItem().toString()
			.replace("minecraft:", "")).toList());
	}

	private static void put(int inventorySlot, Item item) {
		CLIENT.player.getInventory().setItem(inventorySlot, new ItemStack(item));
	}

	@Test
	void sortKeepsToTheFocusedSectionAndWaitsForCursorAndTransactions() {
		fresh();
		put(0, STONE);
		put(1, DIAMOND_CHESTPLATE);
		put(9, STONE);
		put(10, ELYTRA);
		put(38, DIAMOND_CHESTPLATE);
		put(40, STONE);
		put(41, ELYTRA);
		InventoryScreen screen = new InventoryScreen(CLIENT.player);
		assertEquals("air,diamond_chestplate,stone,elytra,diamond_chestplate,stone,stone,elytra", sortedAt(screen, 36));
		assertEquals("air,diamond_chestplate,elytra,stone,diamond_chestplate,stone,stone,elytra", sortedAt(screen, 9));
		put(9, STONE);
		CLIENT.player.inventoryMenu.setCarried(elytra());
		assertEquals("air,diamond_chestplate,stone,stone,diamond_chestplate,stone,stone,elytra", sortedAt(screen, 9));
		CLIENT.player.inventoryMenu.setCarried(ItemStack.EMPTY);
		put(10, ELYTRA);
		assertEquals("air,air,stone,elytra,diamond_chestplate,stone,stone,air",
			sortedAt(new CreativeModeInventoryScreen(CLIENT.player), 9));
	}

	@Test
	void playerRangeNeedsOneCompleteContiguousSection() {
		int[] menu = IntStream.range(0, 50).map(i -> i >= 5 && i < 41 ? i - 5 : -1).toArray();
		assertEquals(new ItemScrollerSortPolicy.Range(14, 41), ItemScrollerSortPolicy.playerRange(menu, 20));
		assertEquals(new ItemScrollerSortPolicy.Range(5, 14), ItemScrollerSortPolicy.playerRange(menu, 6));
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 2));
		menu[45] = 3;
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 6));
		menu[45] = -1;
		menu[20] = -1;
		menu[46] = 15;
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 30));
		menu[46] = -1;
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 30));
	}

	@Test
	void onlyTheVerifiedVersionsAreSupported() {
		assertTrue(ItemScrollerMixinPlugin.supports("26.2", "0.32.1", "0.29.5"));
		assertFalse(ItemScrollerMixinPlugin.supports("26.2", "0.32.2", "0.29.5"));
		assertFalse(ItemScrollerMixinPlugin.supports("26.2", "0.32.1", null));
	}
}
