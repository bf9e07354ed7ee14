// Stand-in for Minecraft's Gui.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.*;

public class Gui {
	Screen screen;

	public Screen screen() { return screen; }
	public void setScreen(Screen screen) { this.screen = screen; }
}
