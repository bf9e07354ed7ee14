// Stand-in for Minecraft's Packet: a message handled by the listener on the other side.
package net.minecraft.network.protocol;

public interface Packet<T> {
	void handle(T listener);
}
