/*
 * Client initializer that registers the slot UI, then creative transaction handling, then body
 * wing rendering.
 */
package brivovel.elytraslot.client;

import net.fabricmc.api.ClientModInitializer;

import brivovel.elytraslot.client.render.BodyWingRendering;

public final class ElytraSlotClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ElytraSlotUi.register();
		ClientCreativeTransactions.register();
		BodyWingRendering.register();
	}
}
