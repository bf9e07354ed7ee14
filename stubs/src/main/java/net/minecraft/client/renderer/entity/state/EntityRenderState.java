// Stand-in for Minecraft's EntityRenderState, with the data Fabric attaches to it.
package net.minecraft.client.renderer.entity.state;

import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;

public class EntityRenderState implements FabricRenderState {
	private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();
	public int outlineColor;

	@Override
	public <T> T getData(RenderStateDataKey<T> key) { return (T) data.get(key); }
	@Override public <T> void setData(RenderStateDataKey<T> key, T value) { data.put(key, value); }
}
