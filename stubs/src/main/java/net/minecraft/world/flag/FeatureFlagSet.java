// Stand-in for Minecraft's FeatureFlagSet.
package net.minecraft.world.flag;

import java.util.*;

public record FeatureFlagSet(Set<String> flags) {
	public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(Set.of(flags)); }
	public boolean isSubsetOf(FeatureFlagSet other) { return other.flags.containsAll(flags); }
}
