// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.flag.*;
import net.minecraft.world.level.*;

public class Item {
	private final String id;
	private final DataComponentMap components;
	private final FeatureFlagSet requiredFeatures;

	public Item(String id, Map<DataComponentType<?>, Object> components, FeatureFlagSet requiredFeatures) {
		this.id = id;
		this.components = new DataComponentMap(components);
		this.requiredFeatures = requiredFeatures;
	}

	public DataComponentMap components() { return components; }
	public boolean isEnabled(FeatureFlagSet enabled) { return requiredFeatures.isSubsetOf(enabled); }

	/**
	 * Ignores consumables and the equippable's swappable flag, both of which Minecraft checks.
	 */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		var equippable = held.get(DataComponents.EQUIPPABLE);
		if (equippable == null) {
			return InteractionResult.PASS;
		}
		ItemStack worn = player.getItemBySlot(equippable.slot());
		if (ItemStack.isSameItemSameComponents(held, worn)) {
			return InteractionResult.FAIL;
		}
		player.setItemSlot(equippable.slot(), held.copy());
		player.setItemInHand(hand, worn.copy());
		return InteractionResult.SUCCESS;
	}

	@Override public String toString() { return id; }
}
