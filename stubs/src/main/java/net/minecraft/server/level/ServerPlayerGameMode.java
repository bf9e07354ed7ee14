// Stand-in for Minecraft's ServerPlayerGameMode.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ServerPlayerGameMode {
	private GameType gameMode = GameType.SURVIVAL;

	public GameType getGameModeForPlayer() { return gameMode; }
	public void changeGameModeForPlayer(GameType mode) { gameMode = mode; }

	/**
	 * Item cooldowns are not checked here, unlike Minecraft.
	 */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		var result = UseItemCallback.EVENT.invoker().interact(player, level, hand);
		return result != InteractionResult.PASS || gameMode == GameType.SPECTATOR || stack.isEmpty() ? result
			: stack.getItem().use(level, player, hand);
	}
}
