// Stand-in for Fabric API's ServerEntityEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public final class ServerEntityEvents {
	public static final Event<EquipmentChange> EQUIPMENT_CHANGE = new Event<>(listeners -> (entity, slot, previous, current) ->
		listeners.forEach(listener -> listener.onChange(entity, slot, previous, current)));

	private ServerEntityEvents() {}

	public interface EquipmentChange {
		void onChange(LivingEntity entity, EquipmentSlot slot, ItemStack previous, ItemStack current);
	}
}
