// Stand-in for Minecraft's PlayerModel: the player's model (carries nothing here).
package net.minecraft.client.model.player;

public class PlayerModel {
}
