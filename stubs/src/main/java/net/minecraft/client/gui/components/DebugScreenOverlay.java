// Stand-in for Minecraft 1.21.1's DebugScreenOverlay: only whether the F3 screen is shown.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    // Host: set to show the debug screen.
    public boolean shown;

    public boolean showDebugScreen() { return shown; }
}
