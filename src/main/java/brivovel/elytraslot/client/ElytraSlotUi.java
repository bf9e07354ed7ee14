/*
 * Paints an extra slot frame behind inventory and creative screens. register attaches a background
 * listener on each init, and background places the frame for that screen kind.
 */
package brivovel.elytraslot.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import brivovel.elytraslot.ElytraEquipmentSlot;

public final class ElytraSlotUi {
	public static final int CREATIVE_X = 145;
	public static final int CREATIVE_Y = 20;

	private ElytraSlotUi() {
	}

	public static void register() {
		ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
			if (screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen) {
				ScreenEvents.afterBackground(screen).register(ElytraSlotUi::background);
			}
		});
	}

	private static void background(Screen screen, GuiGraphicsExtractor graphics, int mx, int my, float delta) {
		int x;
		int y;
		if (screen instanceof InventoryScreen) {
			RecipeBookComponent<?> recipes = screen.children().stream()
				.filter(RecipeBookComponent.class::isInstance)
				.map(RecipeBookComponent.class::cast)
				.findFirst()
				.orElse(null);
			// Nothing is drawn without a recipe book child, or when the book is visible on a
			// screen narrower than 379.
			if (recipes == null || screen.width < 379 && recipes.isVisible()) {
				return;
			}
			x = recipes.updateScreenPosition(screen.width, 176) + ElytraEquipmentSlot.X;
			y = (screen.height - 166) / 2 + ElytraEquipmentSlot.Y;
		} else if (screen instanceof CreativeModeInventoryScreen creative && creative.isInventoryOpen()) {
			// On the creative inventory tab, a width of 427 gives x = (427 - 195) / 2 + 145 = 261.
			x = (screen.width - 195) / 2 + CREATIVE_X;
			y = (screen.height - 136) / 2 + CREATIVE_Y;
		} else {
			return;
		}
		// slot frame: dark outline, white highlight, grey fill
		graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xff373737);
		// Each fill overdraws the previous one, leaving the outline on the top and left edges and
		// the white on the right and bottom.
		graphics.fill(x, y, x + 17, y + 17, 0xffffffff);
		graphics.fill(x, y, x + 16, y + 16, 0xff8b8b8b);
	}
}
