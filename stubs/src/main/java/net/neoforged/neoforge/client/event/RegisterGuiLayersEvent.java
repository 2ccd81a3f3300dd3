// Stand-in for NeoForge 21.1's RegisterGuiLayersEvent: mod-bus event adding HUD layers below or above the others.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Gui.NamedLayer> layers;

    // Host: registers into this list, usually Minecraft.getInstance().gui.layers.
    public RegisterGuiLayersEvent(List<Gui.NamedLayer> layers) { this.layers = layers; }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) { layers.add(0, new Gui.NamedLayer(id, layer)); }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { layers.add(new Gui.NamedLayer(id, layer)); }
}
