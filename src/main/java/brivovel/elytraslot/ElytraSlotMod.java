/*
 * Fabric entry point that registers owner sync, body elytra flight, the item-use rule and creative
 * networking at mod start.
 */
package brivovel.elytraslot;

import net.fabricmc.api.ModInitializer;

public final class ElytraSlotMod implements ModInitializer {
	public static final String MOD_ID = "elytra_slot_3790";

	@Override
	public void onInitialize() {
		OwnerBodySync.register();
		BodyElytraFlight.register();
		EquipmentInputPolicy.register();
		CreativeBodyNetworking.register();
	}
}
