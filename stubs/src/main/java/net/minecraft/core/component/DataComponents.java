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
	public static final DataComponentType<Unit> GLIDER = type("glider", (buf, unit) -> {}, buf -> Unit.INSTANCE);
	public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = type("enchantment_glint_override",
		RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);
	public static final DataComponentType<DyedItemColor> DYED_COLOR = type("dyed_color",
		(buf, dye) -> buf.writeInt(dye.rgb()), buf -> new DyedItemColor(buf.readInt()));
	public static final DataComponentType<Equippable> EQUIPPABLE = type("equippable", (buf, equippable) -> {
		buf.writeEnum(equippable.slot());
		buf.writeUtf(equippable.assetId().map(key -> key.location().toString()).orElse(""));
	}, buf -> new Equippable(buf.readEnum(EquipmentSlot.class), Optional.of(buf.readUtf())
		.filter(name -> !name.isEmpty()).map(name -> ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse(name)))));
	public static final DataComponentType<ArmorTrim> TRIM = type("trim", (buf, trim) -> {
		writeKey(buf, trim.material());
		writeKey(buf, trim.pattern());
	}, buf -> new ArmorTrim(readKey(buf, Registries.TRIM_MATERIAL), readKey(buf, Registries.TRIM_PATTERN)));

	private static <T> DataComponentType<T> type(String name, BiConsumer<RegistryFriendlyByteBuf, T> encoder,
			Function<RegistryFriendlyByteBuf, T> decoder) {
		return new DataComponentType<>(name, StreamCodec.of(encoder, decoder));
	}

	private static DataComponentType<Integer> varInt(String name) {
		return type(name, RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
	}

	private static void writeKey(RegistryFriendlyByteBuf buf, Holder<?> holder) {
		buf.writeUtf(((Holder.Reference<?>) holder).key().location().toString());
	}

	private static <T> Holder<T> readKey(RegistryFriendlyByteBuf buf, ResourceKey<Registry<T>> registry) {
		return buf.registryAccess().lookupOrThrow(registry)
			.get(ResourceKey.create(registry, Identifier.parse(buf.readUtf()))).orElseThrow();
	}
}
