// Stand-in for Minecraft's AvatarRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.*;

public class AvatarRenderState extends EntityRenderState {
	public int id;
	public boolean isSpectator, isBaby, isCrouching, showCape;
	public String skin;
	public float elytraRotX, elytraRotY, elytraRotZ;
	public ItemStack chestEquipment = ItemStack.EMPTY;
}
