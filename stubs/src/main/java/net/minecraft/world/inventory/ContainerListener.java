// Stand-in for Minecraft's ContainerListener.
package net.minecraft.world.inventory;

import net.minecraft.world.item.*;

public interface ContainerListener {
	/**
	 * Lacks Minecraft's dataChanged callback, so only slot changes reach listeners.
	 */
	void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack);
}
