// Stand-in for Minecraft's EntityModelSet: the baked entity models (carries nothing here).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
