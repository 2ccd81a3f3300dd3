/*
 * Client-only entry point for the mod: NeoForge builds it with the mod container, and it registers
 * the client config spec plus a mod-list config screen built by NeoForge's ConfigurationScreen.
 */
package com.talnofen.client;

import com.talnofen.ClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "talnofen", dist = Dist.CLIENT)
public class TalnofenClient {
    public TalnofenClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // Pantalla de configuración desde la lista de mods.
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);
    }
}
