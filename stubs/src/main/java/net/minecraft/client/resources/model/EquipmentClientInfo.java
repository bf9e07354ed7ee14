// Stand-in for Minecraft's EquipmentClientInfo.
package net.minecraft.client.resources.model;

import java.util.*;

public record EquipmentClientInfo(Map<LayerType, List<String>> layers) {
	public List<String> getLayers(LayerType type) { return layers.getOrDefault(type, List.of()); }
	public enum LayerType { HUMANOID, WINGS }
}
