/*
 * Test double for the visual-compatibility interface: it keeps what the code under test passes in
 * static fields and answers preview checks from a flag the tests set.
 */
package brivovel.elytraslot.client.render;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import brivovel.elytraslot.api.client.ElytraVisualCompatibility;

/** Vanilla Fashion's side of the contract, of the tests' own making. */
public final class VanillaFashionProvider implements ElytraVisualCompatibility {
	static Predicate<AvatarRenderState> connected;
	/**
	 * Returned by isPreview for every state; tests set it.
	 */
	static boolean previews;
	static AvatarRenderState applied;

	@Override
	public void connect(Predicate<AvatarRenderState> suppressOnlyOwnPreviewHandModel) {
		connected = suppressOnlyOwnPreviewHandModel;
	}

	@Override
	public boolean isPreview(AvatarRenderState state) {
		return previews;
	}

	@Override
	public void applyAppearance(UUID playerId, AvatarRenderState state) {
		applied = state;
	}
}
