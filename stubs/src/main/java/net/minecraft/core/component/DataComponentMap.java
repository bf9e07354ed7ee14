// Stand-in for Minecraft's DataComponentMap.
package net.minecraft.core.component;

import java.util.*;

public record DataComponentMap(Map<DataComponentType<?>, Object> map) {
	public DataComponentMap { map = Collections.unmodifiableMap(map); }
	public <T> T get(DataComponentType<? extends T> type) { return (T) map.get(type); }
	public Set<DataComponentType<?>> keySet() { return map.keySet(); }
}
