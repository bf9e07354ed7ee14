/*
 * Server side of the creative BODY protocol. It registers the request and result payloads, runs
 * each request through a CreativeTransactionSession kept per connection, and sends back any
 * result. Each session belongs to one ServerPlayer object on that connection. A request from a
 * different player object, such as after respawn, starts a new session with a higher epoch.
 * Leaving, respawning, changing level and server stop each settle a session before it is
 * forgotten. Access adapts a ServerPlayer to the transaction's reads and writes of body, chest,
 * inventory and cursor stacks.
 */
package brivovel.elytraslot;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public final class CreativeBodyNetworking {
	/**
	 * Keys are connections compared by identity rather than equals. handle and retire check the
	 * server thread before touching the map.
	 */
	private static final Map<ServerGamePacketListenerImpl, Entry> SESSIONS =
			new IdentityHashMap<>();
	/**
	 * Pre-incremented in handle, so the first epoch is 1. The counter is never reset, not even on
	 * server stop.
	 */
	private static long nextEpoch;

	private CreativeBodyNetworking() {}

	public static void register() {
		PayloadTypeRegistry.serverboundPlay().register(
				CreativeBodyProtocol.Request.TYPE, CreativeBodyProtocol.Request.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(
				CreativeBodyProtocol.Result.TYPE, CreativeBodyProtocol.Result.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(
				CreativeBodyProtocol.Request.TYPE,
				(request, context) -> handle(context.player(), request));
		ServerPlayerEvents.LEAVE.register(CreativeBodyNetworking::retire);
		// Only the old player object is retired here. The new one gets a fresh session on its next
		// request, because the entry's owner no longer matches.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> retire(oldPlayer));
		ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, from, to) -> retire(player));
		// Every open session is settled while the server can still act on players. The entries
		// stay until SERVER_STOPPED clears them.
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			for (Entry entry : SESSIONS.values()) {
				BodyEquipment.requireServerThread(entry.owner);
				entry.session.settle(new Access(entry.owner));
			}
		});
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> SESSIONS.clear());
	}

	public static void handle(ServerPlayer player, CreativeBodyProtocol.Request request) {
		BodyEquipment.requireServerThread(player);
		Entry entry = SESSIONS.get(player.connection);
		if (entry == null || entry.owner != player) {
			// Start a new session epoch when this connection has none or its player object changed.
			entry = new Entry(player, new CreativeTransactionSession(++nextEpoch));
			SESSIONS.put(player.connection, entry);
		}
		CreativeBodyProtocol.Result result =
				entry.session.execute(new Access(player), request);
		// A null result means the session chose to send nothing.
		if (result != null) {
			ServerPlayNetworking.send(player, result);
		}
	}

	private static void retire(ServerPlayer player) {
		BodyEquipment.requireServerThread(player);
		Entry entry = SESSIONS.get(player.connection);
		// A retire for a player object that no longer owns the entry is ignored. This keeps a
		// replaced player from settling its successor's session.
		if (entry != null && entry.owner == player) {
			// The session is settled before removal, so pending state is resolved while the entry
			// is still known.
			entry.session.settle(new Access(player));
			SESSIONS.remove(player.connection);
		}
	}

	private record Entry(ServerPlayer owner, CreativeTransactionSession session) {}

	private record Access(ServerPlayer player) implements CreativeBodyTransaction.Access {
		@Override public int entityId() { return player.getId(); }
		@Override public boolean creative() {
			return player.gameMode.getGameModeForPlayer() == GameType.CREATIVE;
		}
		@Override public boolean inventoryContext() {
			// This holds only for a living, present player who has its own inventory menu open
			// rather than another container.
			return player.isAlive() && !player.isRemoved()
					&& player.containerMenu == player.inventoryMenu;
		}
		@Override public ItemStack body() { return player.getItemBySlot(BodyEquipment.BODY_SLOT); }
		@Override public ItemStack chest() { return player.getItemBySlot(EquipmentSlot.CHEST); }
		@Override public ItemStack inventory(int index) { return player.getInventory().getItem(index); }
		@Override public ItemStack carried() { return player.inventoryMenu.getCarried(); }
		@Override public boolean enabled(ItemStack stack) {
			return stack.isItemEnabled(player.level().enabledFeatures());
		}
		@Override public boolean mayTakeBody() {
			// Permission is taken from the menu slot, so slot rules such as ChestEquipmentSlot's
			// also govern creative transactions.
			return player.inventoryMenu.getSlot(EquipmentInputPolicy.BODY_MENU_INDEX).mayPickup(player);
		}
		@Override public boolean mayTakeChest() {
			return player.inventoryMenu.getSlot(EquipmentInputPolicy.CHEST_MENU_INDEX).mayPickup(player);
		}
		@Override public boolean mayPlaceChest(ItemStack stack) {
			// Beyond what the chest menu slot allows, only a single item is accepted.
			return stack.getCount() == 1 && player.inventoryMenu.getSlot(EquipmentInputPolicy.CHEST_MENU_INDEX).mayPlace(stack);
		}
		@Override public boolean mayDrop() { return player.canDropItems(); }
		@Override public void body(ItemStack stack) {
			// Writes go through the menu slot's setByPlayer rather than setItemSlot directly.
			player.inventoryMenu.getSlot(EquipmentInputPolicy.BODY_MENU_INDEX).setByPlayer(stack);
		}
		@Override public void chest(ItemStack stack) {
			player.inventoryMenu.getSlot(EquipmentInputPolicy.CHEST_MENU_INDEX).setByPlayer(stack);
		}
		@Override public void inventory(int index, ItemStack stack) {
			player.getInventory().setItem(index, stack);
		}
		@Override public void carried(ItemStack stack) { player.inventoryMenu.setCarried(stack); }
		@Override public void drop(ItemStack stack) { player.drop(stack, true); }
		@Override public void returnCarried() {
			ItemStack actual = carried();
			if (actual.isEmpty()) {
				return;
			}
			// The cursor is emptied before the stack is placed, so it never sits in both the
			// cursor and the inventory.
			carried(ItemStack.EMPTY);
			// Players that are dying, disconnected or removed get the stack dropped instead.
			if (!player.isDeadOrDying() && !player.hasDisconnected() && !player.isRemoved()) {
				player.getInventory().placeItemBackInInventory(actual);
			} else {
				player.drop(actual, false);
			}
		}
	}
}
