// Stand-in for Fabric API's UseItemCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public interface UseItemCallback {
	Event<UseItemCallback> EVENT = new Event<>(listeners -> (player, level, hand) -> listeners.stream()
		.map(listener -> listener.interact(player, level, hand))
		.filter(result -> result != InteractionResult.PASS).findFirst().orElse(InteractionResult.PASS));

	InteractionResult interact(Player player, Level level, InteractionHand hand);
}
