// Stand-in for Fabric API's EntityElytraEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.world.entity.*;

public final class EntityElytraEvents {
	public static final Event<Custom> CUSTOM = new Event<>(listeners -> (entity, tickElytra) ->
		listeners.stream().anyMatch(l -> l.useCustomElytra(entity, tickElytra)));

	private EntityElytraEvents() {}

	public interface Custom {
		boolean useCustomElytra(LivingEntity entity, boolean tickElytra);
	}
}
