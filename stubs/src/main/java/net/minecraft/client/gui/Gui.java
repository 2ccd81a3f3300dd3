// Stand-in for Minecraft 1.21.1's Gui (the HUD): an ordered list of named layers drawn bottom to top.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class Gui {
    public record NamedLayer(ResourceLocation id, LayeredDraw.Layer layer) {}

    // Host: the registered HUD layers, first drawn first; RegisterGuiLayersEvent fills it.
    public final List<NamedLayer> layers = new ArrayList<>();

    // Host: draws every layer into the graphics.
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (NamedLayer l : layers) l.layer().render(graphics, delta);
    }
}
