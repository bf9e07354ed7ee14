/*
 * Client-side tests. They check the client entrypoint and wing rendering from the body slot, the
 * slot frame in the survival and creative screens, and the visual-compatibility selection. They
 * also check the Item Scroller sort policy and its version gate. Rendering is read from the nodes
 * the entity dispatcher submits, and screen frames from the fill rectangles a render records.
 */
package brivovel.elytraslot.client.render;

import static brivovel.elytraslot.Game.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import fi.dy.masa.itemscroller.util.InventoryUtils;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.WingsLayer.Wings;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import brivovel.elytraslot.api.client.ElytraVisualCompatibility;
import brivovel.elytraslot.client.ElytraSlotClient;
import brivovel.elytraslot.client.compat.ItemScrollerMixinPlugin;
import brivovel.elytraslot.client.compat.ItemScrollerSortPolicy;

class ClientJobsTest {
	/**
	 * Returns every render node submitted for the client level in one pass, such as Wings or the
	 * cape.
	 */
	private static List<Object> render() {
		SubmitNodeCollector queue = new SubmitNodeCollector();
		CLIENT.getEntityRenderDispatcher().extractAndSubmit(CLIENT.level, queue);
		return queue.submitted;
	}

	private static List<int[]> frame(Screen screen) {
		// Switches screens only when needed, so a repeated call renders the same screen without
		// building it again.
		if (CLIENT.gui.screen() != screen) {
			CLIENT.setScreen(screen);
		}
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.render(graphics, 0, 0, 0);
		return graphics.fills;
	}

	/**
	 * Resolves the gold/coast trim from the given registries; passing the server's registries
	 * instead of the client level's gives the foreign trim used below.
	 */
	private static ArmorTrim trim(RegistryAccess registries) {
		return new ArmorTrim(
			registries.lookupOrThrow(Registries.TRIM_MATERIAL).get(ResourceKey.create(Registries.TRIM_MATERIAL,
				Identifier.withDefaultNamespace("gold"))).orElseThrow(),
			registries.lookupOrThrow(Registries.TRIM_PATTERN).get(ResourceKey.create(Registries.TRIM_PATTERN,
				Identifier.withDefaultNamespace("coast"))).orElseThrow());
	}

	@Test
	void clientStartSetsUpWingsAndTheContract() {
		fresh();
		assertInstanceOf(ElytraSlotClient.class,
			FabricLoader.getInstance().getEntrypointContainers("client", ClientModInitializer.class).getFirst().getEntrypoint());
		// The provider must be connected during client start, or the body wings below are not
		// drawn.
		assertNotNull(VanillaFashionProvider.connected);
		CLIENT.player.setItemSlot(BODY, elytra());
		assertTrue(render().stream().anyMatch(Wings.class::isInstance));
	}

	@Test
	void slotFrameFollowsTheInventoryAndTheCreativeTab() {
		fresh();
		InventoryScreen survival = new InventoryScreen(CLIENT.player);
		// The frame's y is the top of the 166-pixel inventory, centred on screen, plus 43.
		assertEquals((CLIENT.height - 166) / 2 + 43, frame(survival).getFirst()[1]);
		survival.recipeBook.toggleVisibility();
		// With the recipe book open, the inventory moves right by half of 200; the frame x is then
		// the screen's new left edge plus 177 and 76.
		assertEquals((CLIENT.width - 176 - 200) / 2 + 177 + 76, frame(survival).getFirst()[0]);
		CLIENT.width = 300;
		InventoryScreen narrow = new InventoryScreen(CLIENT.player);
		// At width 300 a closed recipe book still draws a frame (3 fills), but opening the book
		// hides it.
		assertEquals(3, frame(narrow).size());
		narrow.recipeBook.toggleVisibility();
		assertTrue(frame(narrow).isEmpty());
		CLIENT.width = 427;
		server().getPlayers().getFirst().setGameMode(GameType.CREATIVE);
		CreativeModeInventoryScreen creative = new CreativeModeInventoryScreen(CLIENT.player);
		// Worked example at width 427: (427 - 195) / 2 + 145 - 1 = 260.
		assertEquals((CLIENT.width - 195) / 2 + 145 - 1, frame(creative).getFirst()[0]);
		creative.selectTab(false);
		// Any tab other than the inventory tab draws no frame.
		assertTrue(frame(creative).isEmpty());
	}

	private static long wings() {
		return render().stream().filter(Wings.class::isInstance).count();
	}

	@Test
	void bodyWingsCarryDyeTrimAndGlintAndHideTheCape() {
		fresh();
		ItemStack body = elytra();
		body.set(DataComponents.DYED_COLOR, new DyedItemColor(0x336699));
		body.set(DataComponents.TRIM, trim(CLIENT.level.registryAccess()));
		body.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
		CLIENT.player.setItemSlot(BODY, body);
		List<Object> drawn = render();
		// Exactly one node is expected: Wings with the dye, trim and glint from the body stack; no
		// cape node is drawn.
		assertEquals(List.of(new Wings(0, EquipmentAssets.ELYTRA, new DyedItemColor(0x336699),
			body.get(DataComponents.TRIM), true)), drawn);
		assertTrue(VanillaFashionProvider.applied.chestEquipment.is(ELYTRA));
	}

	@Test
	void noBodyWingsForChestWingsUnsupportedSpectatorPreviewBadDyeOrForeignTrim() {
		fresh();
		CLIENT.player.setItemSlot(BODY, elytra());
		CLIENT.player.setItemSlot(CHEST, elytra());
		// A body elytra and a chest elytra still give a single pair of wings; the count stays at
		// one after a resource reload.
		assertEquals(1, wings());
		CLIENT.player.setItemSlot(CHEST, ItemStack.EMPTY);
		CLIENT.getEntityRenderDispatcher().onResourceManagerReload();
		assertEquals(1, wings());
		VanillaFashionProvider.previews = true;
		assertEquals(0, wings());
		VanillaFashionProvider.previews = false;
		server().getPlayers().getFirst().setGameMode(GameType.SPECTATOR);
		assertEquals(0, wings());
		server().getPlayers().getFirst().setGameMode(GameType.SURVIVAL);
		// 0x1000000 does not fit in 24-bit RGB, so the dye is refused and no wings are drawn.
		CLIENT.player.getItemBySlot(BODY).set(DataComponents.DYED_COLOR, new DyedItemColor(0x1000000));
		assertEquals(0, wings());
		CLIENT.player.getItemBySlot(BODY).remove(DataComponents.DYED_COLOR);
		CLIENT.player.getItemBySlot(BODY).set(DataComponents.TRIM, trim(server().registryAccess()));
		assertEquals(0, wings());
		CLIENT.player.setItemSlot(BODY, new ItemStack(STONE));
		// A stone in the body gives no wings, and the cape is drawn again.
		assertEquals(List.of(AvatarRenderer.CAPE), render());
	}

	@Test
	void contractNeedsVersionOneAndExactlyOneEntrypoint() {
		assertInstanceOf(VanillaFashionProvider.class, VisualCompatibility.discover(FabricLoader.getInstance()));
		// Without the contract, select returns null and never calls the supplier. With it, zero or
		// two entrypoints throw, and version -1 throws with the expected message.
		assertNull(VisualCompatibility.select(false, null, List::of));
		Supplier<ElytraVisualCompatibility> one = VanillaFashionProvider::new;
		for (var entries : List.<Supplier<List<Supplier<ElytraVisualCompatibility>>>>of(List::of, () -> List.of(one, one))) {
			assertThrows(IllegalStateException.class, () -> VisualCompatibility.select(true, 1, entries));
		}
		IllegalStateException wrong = assertThrows(IllegalStateException.class,
			() -> VisualCompatibility.select(true, -1, () -> List.of(one)));
		assertTrue(wrong.getMessage().startsWith("3790's Elytra Slot 与当前 Vanilla Fashion 组合不兼容"));
	}

	/**
	 * Focuses one menu slot, asks Item Scroller to sort, and then reads menu slots 5, 6, 9, 10,
	 * 36, 37, 45 and 46 back as item names.
	 */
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
		// Focusing hotbar slot 36 sorts only the hotbar, putting the chestplate before stone; the
		// main section (9, 10), offhand (45) and body (46) keep their stacks.
		assertEquals("air,diamond_chestplate,stone,elytra,diamond_chestplate,stone,stone,elytra", sortedAt(screen, 36));
		// Focusing slot 9 sorts only the main section, putting elytra before stone, and leaves the
		// hotbar as it was.
		assertEquals("air,diamond_chestplate,elytra,stone,diamond_chestplate,stone,stone,elytra", sortedAt(screen, 9));
		put(9, STONE);
		put(10, ELYTRA);
		CLIENT.player.inventoryMenu.setCarried(elytra());
		// With a stack on the cursor, the sort changes nothing, so 9 and 10 stay stone, elytra.
		assertEquals("air,diamond_chestplate,stone,elytra,diamond_chestplate,stone,stone,elytra", sortedAt(screen, 9));
		CLIENT.player.inventoryMenu.setCarried(ItemStack.EMPTY);
		// Through the creative screen, slots 9 and 10 keep stone, elytra unsorted.
		assertEquals("air,air,stone,elytra,diamond_chestplate,stone,stone,air",
			sortedAt(new CreativeModeInventoryScreen(CLIENT.player), 9));
	}

	@Test
	void playerRangeNeedsOneCompleteContiguousSection() {
		// Maps menu slots 5 to 40 onto inventory 0 to 35 and marks every other slot -1.
		int[] menu = IntStream.range(0, 50).map(i -> i >= 5 && i < 41 ? i - 5 : -1).toArray();
		// Focus 20 (inventory 15) gives the main section, menu 14 up to but not including 41,
		// which is 27 slots; focus 6 gives the hotbar, 5 up to 14; unmapped slot 2 gives null.
		assertEquals(new ItemScrollerSortPolicy.Range(14, 41), ItemScrollerSortPolicy.playerRange(menu, 20));
		assertEquals(new ItemScrollerSortPolicy.Range(5, 14), ItemScrollerSortPolicy.playerRange(menu, 6));
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 2));
		// A second menu slot mapped to inventory 3 makes the hotbar ambiguous, so the result is
		// null.
		menu[45] = 3;
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 6));
		menu[45] = -1;
		menu[20] = -1;
		menu[46] = 15;
		// A gap at 20 makes the main section incomplete, whether or not inventory 15 appears again
		// at slot 46.
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 30));
		menu[46] = -1;
		assertNull(ItemScrollerSortPolicy.playerRange(menu, 30));
	}

	@Test
	void onlyTheVerifiedVersionsAreSupported() {
		// Support needs an exact match on all three versions; a later patch version, or a missing
		// third version, is refused.
		assertTrue(ItemScrollerMixinPlugin.supports("26.2", "0.32.1", "0.29.5"));
		assertFalse(ItemScrollerMixinPlugin.supports("26.2", "0.32.2", "0.29.5"));
		assertFalse(ItemScrollerMixinPlugin.supports("26.2", "0.32.1", null));
	}
}
