// Stand-in for Minecraft's RecipeBookComponent.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.inventory.*;

public class RecipeBookComponent<T extends AbstractContainerMenu> {
	private boolean visible;

	public boolean isVisible() { return visible; }
	public void toggleVisibility() { visible = !visible; }

	public int updateScreenPosition(int width, int imageWidth) {
		return visible && width >= 379 ? 177 + (width - imageWidth - 200) / 2 : (width - imageWidth) / 2;
	}
}
