// Stand-in for NeoForge 21.1's ConfigurationScreen: lists every config value of a mod, one line each.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
        this.parent = parent;
    }

    /**
     * This stub only draws each value as text and never goes back to parent, unlike NeoForge's
     * screen, which lets values be edited and returns to the mod list on close.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = 10;
        graphics.drawString(font, title, 10, y, 0xFFFFFF);
        for (ModConfig config : mod.getConfigs()) {
            graphics.drawString(font, config.getType().name(), 10, y += 14, 0xFFFF55);
            for (ModConfigSpec.ConfigValue<?> v : config.getSpec().getValues()) {
                Object value = config.getSpec().isLoaded() ? v.get() : v.getDefault();
                graphics.drawString(font, String.join(".", v.getPath()) + " = " + value, 20, y += 12, 0xE0E0E0);
            }
        }
    }
}
