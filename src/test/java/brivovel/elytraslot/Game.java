package brivovel.elytraslot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/** The stand-in game, started once per test JVM as the launcher starts it. */
public final class Game {
	public static final Minecraft CLIENT = Main.start();

	private Game() {
	}

	public static MinecraftServer server() {
		return CLIENT.getSingleplayerServer();
	}

	/** The joined player with an empty inventory and cursor, in survival, on the ground. */
	public static ServerPlayer fresh() {
		ServerPlayer player = server().getPlayers().getFirst();
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			player.getInventory().setItem(i, ItemStack.EMPTY);
		}
		player.inventoryMenu.setCarried(ItemStack.EMPTY);
		player.setGameMode(GameType.SURVIVAL);
		player.stopFallFlying();
		server().tick();
		CLIENT.getConnection().received.clear();
		return player;
	}

	public static ItemStack elytra() {
		return new ItemStack(Items.ELYTRA);
	}
}
