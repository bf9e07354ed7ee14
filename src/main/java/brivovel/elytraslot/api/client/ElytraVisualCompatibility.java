/*
 * Declares a versioned client-side contract, named by capability and entrypoint strings, that
 * receives a render-state predicate through connect, tells preview states apart and applies
 * per-player appearance.
 */
package brivovel.elytraslot.api.client;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public interface ElytraVisualCompatibility {
	int VERSION = 1;
	String CAPABILITY = "elytra_slot_3790:visual_contract";
	String ENTRYPOINT = "elytra_slot_3790:visual_compatibility";

	void connect(Predicate<AvatarRenderState> suppressOnlyOwnPreviewHandModel);

	boolean isPreview(AvatarRenderState state);

	void applyAppearance(UUID playerId, AvatarRenderState state);
}
