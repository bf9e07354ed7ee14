package brivovel.elytraslot;

import static net.minecraft.world.item.Items.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/** The stand-in game, started once per test JVM by the launcher. */
public final class Game {
	/**
	 * Booted in the static initializer, so the game starts once, when a test first touches Game.
	 */
	public static final Minecraft CLIENT = Main.start();

	private Game() {
	}

	public static MinecraftServer server() {
		return CLIENT.getSingleplayerServer();
	}

	/** The joined player, respawned empty-handed in survival, with the screen closed and nothing sent yet. */
	public static ServerPlayer fresh() {
		CLIENT.setScreen(null);
		// A previous test may have disconnected the only player, so the server is restarted only
		// when nobody is joined.
		if (server().getPlayers().isEmpty()) {
			CLIENT.startIntegratedServer();
		}
		// respawn returns a new ServerPlayer. References to the old one are stale after this.
		ServerPlayer player = server().respawn(server().getPlayers().getFirst(), false);
		player.setGameMode(GameType.SURVIVAL);
		// The tick flushes the respawn's sync packets before received is cleared, so later packet
		// counts start at zero.
		server().tick();
		CLIENT.getConnection().received.clear();
		return player;
	}

	public static ItemStack elytra() {
		return new ItemStack(ELYTRA);
	}
}
