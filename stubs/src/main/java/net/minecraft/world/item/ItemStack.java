// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.flag.*;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
		StreamCodec.of(ItemStack::write, ItemStack::read);
	private final Item item;
	private final Map<DataComponentType<?>, Object> components;
	private int count;

	public ItemStack(Item item) { this(item, 1); }
	public ItemStack(Item item, int count) { this(item, count, item.components().map()); }

	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
		this.item = item;
		this.count = count;
		this.components = new LinkedHashMap<>(components);
	}

	public boolean isEmpty() { return item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean is(Item other) { return getItem() == other; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int amount) { count += amount; }
	public void shrink(int amount) { count -= amount; }

	public ItemStack split(int amount) {
		ItemStack part = copyWithCount(Math.min(amount, getCount()));
		shrink(part.getCount());
		return part;
	}

	public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
	public boolean isStackable() { return getMaxStackSize() > 1; }
	public DataComponentMap getComponents() { return new DataComponentMap(components); }
	public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
	public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }
	public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
	public void remove(DataComponentType<?> type) { components.remove(type); }
	public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
	public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
	public void setDamageValue(int damage) { set(DataComponents.DAMAGE, damage); }
	/**
	 * Unlike Minecraft, an UNBREAKABLE component does not make the stack undamageable here.
	 */
	public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
	public boolean nextDamageWillBreak() { return isDamageableItem() && getDamageValue() >= getMaxDamage() - 1; }

	/**
	 * Owner and slot are ignored, so no enchantment reduction, creative exemption or break
	 * callback applies, unlike Minecraft.
	 */
	public void hurtAndBreak(int amount, LivingEntity owner, EquipmentSlot slot) {
		if (!isDamageableItem()) {
			return;
		}
		int damage = getDamageValue() + amount;
		if (damage >= getMaxDamage()) {
			shrink(1);
		} else {
			setDamageValue(damage);
		}
	}

	/**
	 * Only the glint override counts, while Minecraft also shows glint on enchanted items.
	 */
	public boolean hasFoil() { return getOrDefault(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, false); }
	public boolean isItemEnabled(FeatureFlagSet enabled) { return isEmpty() || item.isEnabled(enabled); }
	public ItemStack copy() { return copyWithCount(getCount()); }
	public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count, components); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem() + (isDamageableItem() ? " (damage " + getDamageValue() + ")" : "");
	}

	/**
	 * Writes the item and component types as name strings, where Minecraft writes registry ids.
	 */
	private static void write(RegistryFriendlyByteBuf buffer, ItemStack stack) {
		buffer.writeVarInt(stack.getCount());
		if (stack.isEmpty()) {
			return;
		}
		buffer.writeUtf(stack.item.toString());
		DataComponentMap defaults = stack.item.components();
		Set<DataComponentType> types = new HashSet<>(defaults.keySet());
		types.addAll(stack.components.keySet());
		types.removeIf(type -> Objects.equals(defaults.get(type), stack.get(type)));
		buffer.writeVarInt(types.size());
		for (DataComponentType type : types) {
			buffer.writeUtf(type.toString());
			buffer.writeBoolean(stack.has(type));
			if (stack.has(type)) {
				type.streamCodec().encode(buffer, stack.get(type));
			}
		}
	}

	private static ItemStack read(RegistryFriendlyByteBuf buffer) {
		int count = buffer.readVarInt();
		if (count <= 0) {
			return EMPTY;
		}
		ItemStack stack = new ItemStack(Items.byId(buffer.readUtf()), count);
		for (int patches = buffer.readVarInt(); patches > 0; patches--) {
			DataComponentType<?> type = DataComponentType.byName(buffer.readUtf());
			stack.remove(type);
			if (buffer.readBoolean()) {
				stack.components.put(type, type.streamCodec().decode(buffer));
			}
		}
		return stack;
	}
}
