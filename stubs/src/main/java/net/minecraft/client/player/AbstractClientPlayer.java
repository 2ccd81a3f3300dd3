// Stand-in for Minecraft 1.21.1's AbstractClientPlayer: a player as seen by the client, with a skin.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    // Host: the skin model (WIDE unless set).
    public PlayerSkin skin = PlayerSkin.DEFAULT;

    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    public PlayerSkin getSkin() { return skin; }
}
