// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.fabricmc.fabric.api.client.screen.v1.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;

public class Screen {
	private final List<Object> children = new ArrayList<>();
	protected Minecraft minecraft;
	public int width, height;

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
		children.clear();
		init();
	}

	protected void init() {}

	protected <T> T addWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public List<Object> children() { return children; }

	/**
	 * Only fires the after-background listeners; the game's Screen also draws its background and
	 * widgets.
	 */
	public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		ScreenEvents.afterBackground(this).invoker().afterBackground(this, graphics, mouseX, mouseY, delta);
	}

	public void removed() {}
}
