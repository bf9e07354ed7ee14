// Stand-in for Fabric API's RenderStateDataKey.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.function.*;

public final class RenderStateDataKey<T> {
	private RenderStateDataKey() {}
	public static <T> RenderStateDataKey<T> create(Supplier<String> name) { return new RenderStateDataKey<>(); }
}
