// Stand-in for Minecraft's ServerPlayerGameMode.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ServerPlayerGameMode {
	private GameType gameMode = GameType.SURVIVAL;

	public GameType getGameModeForPlayer() {
		return gameMode;
	}

	public void changeGameModeForPlayer(GameType gameMode) {
		this.gameMode = gameMode;
	}

	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		InteractionResult result = UseItemCallback.EVENT.invoker().interact(player, level, hand);
		if (result != InteractionResult.PASS) {
			return result;
		}
		if (gameMode == GameType.SPECTATOR || stack.isEmpty()) {
			return InteractionResult.PASS;
		}
		return stack.getItem().use(level, player, hand);
	}
}
