// Stand-in for Fabric API's ScreenEvents.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.*;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;

public final class ScreenEvents {
	public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, width, height) ->
		listeners.forEach(l -> l.afterInit(client, screen, width, height)));
	private static final Map<Screen, Event<Remove>> REMOVE = new WeakHashMap<>();
	private static final Map<Screen, Event<AfterBackground>> AFTER_BACKGROUND = new WeakHashMap<>();

	private ScreenEvents() {}

	public static Event<Remove> remove(Screen screen) {
		// Listeners here survive a re-init of the same screen, while Fabric gives a screen fresh
		// events on each init.
		return REMOVE.computeIfAbsent(screen, s -> new Event<>(listeners -> removed -> listeners.forEach(l -> l.onRemove(removed))));
	}

	public static Event<AfterBackground> afterBackground(Screen screen) {
		return AFTER_BACKGROUND.computeIfAbsent(screen, s -> new Event<>(listeners -> (drawn, graphics, x, y, delta) ->
			listeners.forEach(l -> l.afterBackground(drawn, graphics, x, y, delta))));
	}

	public interface AfterInit {
		void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
	}

	public interface Remove {
		void onRemove(Screen screen);
	}

	public interface AfterBackground {
		void afterBackground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
	}
}
