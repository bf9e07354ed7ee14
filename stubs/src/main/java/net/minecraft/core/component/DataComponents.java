// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.equipment.*;
import net.minecraft.world.item.equipment.trim.*;

public final class DataComponents {
	public static final DataComponentType<Integer> MAX_STACK_SIZE = varInt("max_stack_size"), MAX_DAMAGE = varInt("max_damage"),
		DAMAGE = varInt("damage");
	public static final DataComponentType<Unit> GLIDER = type("glider", (buffer, unit) -> {}, buffer -> Unit.INSTANCE);
	public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = type("enchantment_glint_override",
		RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);
	public static final DataComponentType<DyedItemColor> DYED_COLOR = type("dyed_color",
		(buffer, dye) -> buffer.writeInt(dye.rgb()), buffer -> new DyedItemColor(buffer.readInt()));
	/**
	 * Only the slot and asset id cross the wire here; the game's Equippable codec also carries its
	 * sounds, overlay, allowed entities and flags.
	 */
	public static final DataComponentType<Equippable> EQUIPPABLE = type("equippable", (buffer, equippable) -> {
		buffer.writeEnum(equippable.slot());
		buffer.writeUtf(equippable.assetId().map(key -> key.location().toString()).orElse(""));
	}, buffer -> new Equippable(buffer.readEnum(EquipmentSlot.class), Optional.of(buffer.readUtf())
		.filter(name -> !name.isEmpty()).map(name -> ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse(name)))));
	public static final DataComponentType<ArmorTrim> TRIM = type("trim", (buffer, trim) -> {
		writeKey(buffer, trim.material());
		writeKey(buffer, trim.pattern());
	}, buffer -> new ArmorTrim(readKey(buffer, Registries.TRIM_MATERIAL), readKey(buffer, Registries.TRIM_PATTERN)));

	private DataComponents() {}

	private static <T> DataComponentType<T> type(String name, BiConsumer<RegistryFriendlyByteBuf, T> encoder,
			Function<RegistryFriendlyByteBuf, T> decoder) {
		return new DataComponentType<>(name, StreamCodec.of(encoder, decoder));
	}

	private static DataComponentType<Integer> varInt(String name) {
		return type(name, RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
	}

	/**
	 * Only registry references can be written here; the game's trim codecs also send inline
	 * holders.
	 */
	private static void writeKey(RegistryFriendlyByteBuf buffer, Holder<?> holder) {
		buffer.writeUtf(((Holder.Reference<?>) holder).key().location().toString());
	}

	private static <T> Holder<T> readKey(RegistryFriendlyByteBuf buffer, ResourceKey<Registry<T>> registry) {
		return buffer.registryAccess().lookupOrThrow(registry)
			.get(ResourceKey.create(registry, Identifier.parse(buffer.readUtf()))).orElseThrow();
	}
}
