// Stand-in for Minecraft's AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.*;
import net.minecraft.world.inventory.*;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	public Slot hoveredSlot;

	public AbstractContainerScreen(T menu) { this.menu = menu; }
	public T getMenu() { return menu; }
	/**
	 * Applies the click to the menu directly; the game routes it through gameMode to the server.
	 */
	public void slotClicked(Slot slot, int slotId, int button, ContainerInput input) { menu.clicked(slot == null ? slotId : slot.index, button, input, minecraft.player); }
}
