// Stand-in for Minecraft 1.21.1's Minecraft client: the single instance holding player, level, options, screen and renderers.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;

/**
 * A single eagerly built instance whose fields the host sets directly; setScreen calls removed on
 * the old screen and init on the new one at the fixed guiWidth and guiHeight, and null just clears
 * the screen, where the real client may open a title or death screen in its place.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    // Host: the partial tick returned by getTimer(), and whether the game is paused.
    public DeltaTracker timer = DeltaTracker.ZERO;
    public boolean paused;
    // Host: the GUI size screens are opened at.
    public int guiWidth = 427, guiHeight = 240;
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public boolean isPaused() { return paused; }

    public DeltaTracker getTimer() { return timer; }

    public DebugScreenOverlay getDebugOverlay() { return debugOverlay; }

    public ModelManager getModelManager() { return modelManager; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
}
