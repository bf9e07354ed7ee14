// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.client.screen.v1.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.server.*;

public class Minecraft {
	private static Minecraft instance;
	public final Gui gui = new Gui();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	public LocalPlayer player;
	public ClientLevel level;
	public MultiPlayerGameMode gameMode;
	private ClientPacketListener connection;
	private MinecraftServer server;
	/**
	 * The screen size is always 427 by 240 here; the game uses the window's GUI-scaled size.
	 */
	public int width = 427;
	public int height = 240;

	public Minecraft() { instance = this; }
	public static Minecraft getInstance() { return instance; }

	public MinecraftServer startIntegratedServer() {
		server = new MinecraftServer();
		connection = new ClientPacketListener(this);
		server.placeNewPlayer(connection);
		return server;
	}

	public MinecraftServer getSingleplayerServer() { return server; }
	public ClientPacketListener getConnection() { return connection; }
	public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

	public void setScreen(Screen screen) {
		Screen old = gui.screen();
		if (old != null) {
			old.removed();
			ScreenEvents.remove(old).invoker().onRemove(old);
		}
		gui.setScreen(screen);
		if (screen != null) {
			screen.init(this, width, height);
			ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
		}
	}

	public void stop() { ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this); }
}
