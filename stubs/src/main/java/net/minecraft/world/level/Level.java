// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.flag.*;
import net.minecraft.world.level.gameevent.*;

public abstract class Level {
	public final List<GameEvent> gameEvents = new ArrayList<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final RegistryAccess registries;

	protected Level(RegistryAccess registries) { this.registries = registries; }

	public abstract boolean isClientSide();
	public RegistryAccess registryAccess() { return registries; }
	public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.of("vanilla"); }
	public Entity getEntity(int id) { return entities.get(id); }
	public List<Entity> entities() { return List.copyOf(entities.values()); }
	public void addFreshEntity(Entity entity) { entities.put(entity.getId(), entity); }
	public void removeEntity(Entity entity) { entities.remove(entity.getId(), entity); }
	/**
	 * Only records the event, whereas Minecraft dispatches it to nearby listeners.
	 */
	public void gameEvent(Entity source, GameEvent event) { gameEvents.add(event); }
}
