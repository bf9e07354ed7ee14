// Stand-in for Minecraft's client launcher.
package net.minecraft.client.main;

import net.fabricmc.loader.impl.*;
import net.minecraft.client.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public final class Main {
	private Main() {}

	public static Minecraft start() {
		Minecraft client = new Minecraft();
		FabricLoaderImpl.launch();
		client.getEntityRenderDispatcher().onResourceManagerReload();
		client.startIntegratedServer();
		return client;
	}

	/**
	 * Runs one scripted equip-and-glide check and shuts down, where the game's launcher parses its
	 * arguments and runs the client.
	 */
	public static void main(String[] args) throws ReflectiveOperationException {
		Minecraft client = start();
		var server = client.getSingleplayerServer();
		ServerPlayer player = server.getPlayers().getFirst();
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ELYTRA));
		Object result = Class.forName("brivovel.elytraslot.BodyEquipment")
			.getMethod("equipFromHand", ServerPlayer.class, InteractionHand.class)
			.invoke(null, player, InteractionHand.MAIN_HAND);
		player.tryToStartFallFlying();
		server.tick();
		ItemStack body = player.getItemBySlot(EquipmentSlot.BODY);
		System.out.println("equipFromHand: " + result);
		System.out.println("BODY: " + body + " of " + body.getMaxDamage() + ", gliding: " + player.isFallFlying());
		System.out.println("client was sent: " + client.getConnection().received);
		server.stop();
		client.stop();
	}
}
