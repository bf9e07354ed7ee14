// Stand-in for Fabric API's LevelExtractionEvents.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.state.*;

public final class LevelExtractionEvents {
	public static final Event<EndExtraction> END_EXTRACTION = new Event<>(listeners -> context ->
		listeners.forEach(l -> l.endExtraction(context)));

	private LevelExtractionEvents() {}

	public record Context(ClientLevel level, LevelRenderState levelState) {}

	public interface EndExtraction {
		void endExtraction(Context context);
	}
}
