// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode: only whether a block is being broken.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    // Host: set while the player is breaking a block.
    public boolean destroying;

    public boolean isDestroying() { return destroying; }
}
