// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.gameevent.*;

public abstract class Entity {
	private static int nextId;
	private int id = ++nextId;
	private final UUID uuid = UUID.randomUUID();
	private Level level;
	private boolean removed;

	protected Entity(Level level) { this.level = level; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public boolean isRemoved() { return removed; }

	public void discard() {
		removed = true;
		level.removeEntity(this);
	}

	public void gameEvent(GameEvent event) { level.gameEvent(this, event); }
}
