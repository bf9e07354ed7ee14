// Stand-in for Minecraft's Equippable component.
package net.minecraft.world.item.equipment;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;

/**
 * Keeps only the slot and asset id, whereas Minecraft's Equippable also holds an equip sound and
 * other settings.
 */
public record Equippable(EquipmentSlot slot, Optional<ResourceKey<EquipmentAsset>> assetId) {
	public static Builder builder(EquipmentSlot slot) { return new Builder(slot); }

	public static final class Builder {
		private final EquipmentSlot slot;
		private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();

		private Builder(EquipmentSlot slot) { this.slot = slot; }

		public Builder setAsset(ResourceKey<EquipmentAsset> asset) {
			assetId = Optional.of(asset);
			return this;
		}

		public Equippable build() { return new Equippable(slot, assetId); }
	}
}
