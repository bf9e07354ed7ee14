// Stand-in for Minecraft's LevelRenderState.
package net.minecraft.client.renderer.state;

import java.util.*;
import net.minecraft.client.renderer.entity.state.*;

public class LevelRenderState {
	public final List<EntityRenderState> entityRenderStates = new ArrayList<>();
}
