// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import java.util.*;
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
	private static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT =
		StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
	public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size", VAR_INT);
	public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage", VAR_INT);
	public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage", VAR_INT);
	public static final DataComponentType<Unit> GLIDER = new DataComponentType<>("glider",
		StreamCodec.of((buffer, unit) -> {
		}, buffer -> Unit.INSTANCE));
	public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>(
		"enchantment_glint_override", StreamCodec.of(RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean));
	public static final DataComponentType<DyedItemColor> DYED_COLOR = new DataComponentType<>("dyed_color",
		StreamCodec.of((buffer, dye) -> buffer.writeInt(dye.rgb()), buffer -> new DyedItemColor(buffer.readInt())));
	public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable",
		StreamCodec.of((buffer, equippable) -> {
			buffer.writeEnum(equippable.slot());
			buffer.writeUtf(equippable.assetId().map(key -> key.location().toString()).orElse(""));
		}, buffer -> new Equippable(buffer.readEnum(EquipmentSlot.class), Optional.of(buffer.readUtf())
			.filter(name -> !name.isEmpty()).map(name -> ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse(name))))));
	public static final DataComponentType<ArmorTrim> TRIM = new DataComponentType<>("trim",
		StreamCodec.of((buffer, trim) -> {
			buffer.writeUtf(((Holder.Reference<?>) trim.material()).key().location().toString());
			buffer.writeUtf(((Holder.Reference<?>) trim.pattern()).key().location().toString());
		}, buffer -> new ArmorTrim(
			buffer.registryAccess().lookupOrThrow(Registries.TRIM_MATERIAL)
				.get(ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.parse(buffer.readUtf()))).orElseThrow(),
			buffer.registryAccess().lookupOrThrow(Registries.TRIM_PATTERN)
				.get(ResourceKey.create(Registries.TRIM_PATTERN, Identifier.parse(buffer.readUtf()))).orElseThrow())));

	private DataComponents() {
	}
}
