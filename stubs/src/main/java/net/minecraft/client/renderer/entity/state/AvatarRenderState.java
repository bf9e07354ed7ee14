// Stand-in for Minecraft's AvatarRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.*;

public class AvatarRenderState extends EntityRenderState {
	public int id;
	public boolean isSpectator;
	public boolean isBaby;
	public boolean isCrouching;
	public boolean showCape;
	public String skin;
	public float elytraRotX;
	public float elytraRotY;
	public float elytraRotZ;
	public ItemStack chestEquipment = ItemStack.EMPTY;
}
