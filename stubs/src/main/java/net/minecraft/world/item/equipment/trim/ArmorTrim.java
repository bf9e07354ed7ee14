// Stand-in for Minecraft's ArmorTrim component.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.core.*;

public record ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {}
