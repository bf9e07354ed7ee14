// Stand-in for Minecraft's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
	public final RecipeBookComponent<InventoryMenu> recipeBook = new RecipeBookComponent<>();

	public InventoryScreen(Player player) { super(player.inventoryMenu); }
	@Override protected void init() { addWidget(recipeBook); }
}
