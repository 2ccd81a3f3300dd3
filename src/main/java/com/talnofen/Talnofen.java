/*
 * Mod entry point. The constructor attaches each deferred registry and the payload listener to the
 * mod event bus and registers the common config. registerPayloads binds one client-to-server
 * packet type and five server-to-client types to their codecs and handlers. id() builds resource
 * locations in the mod's namespace.
 */
package com.talnofen;

import com.talnofen.network.AnimPayload;
import com.talnofen.network.CarryPayload;
import com.talnofen.network.DrawPayload;
import com.talnofen.network.FxPayload;
import com.talnofen.network.KeyPayload;
import com.talnofen.network.SyncPayload;
import com.talnofen.registry.ModArmorMaterials;
import com.talnofen.registry.ModAttachments;
import com.talnofen.registry.ModBlocks;
import com.talnofen.registry.ModComponents;
import com.talnofen.registry.ModItems;
import com.talnofen.registry.ModMenus;
import com.talnofen.registry.ModTabs;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(Talnofen.MODID)
public class Talnofen {
    public static final String MODID = "talnofen";

    public Talnofen(IEventBus modBus, ModContainer container) {
        // These calls only attach deferred registries to the bus, and their entries are created
        // when the bus fires registry events, so every registry has to be attached here during
        // construction.
        ModComponents.COMPONENTS.register(modBus);
        ModArmorMaterials.MATERIALS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.BLOCK_ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModTabs.TABS.register(modBus);
        ModAttachments.ATTACHMENTS.register(modBus);
        // Payload types are declared in a listener because they can only be registered when the
        // bus fires RegisterPayloadHandlersEvent.
        modBus.addListener(Talnofen::registerPayloads);
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "2" is the protocol version string given to the registrar for these channels, so client
        // and server must register the same version.
        event.registrar("2")
                .playToServer(KeyPayload.TYPE, KeyPayload.STREAM_CODEC, KeyPayload::handle)
                .playToClient(AnimPayload.TYPE, AnimPayload.STREAM_CODEC, AnimPayload::handle)
                .playToClient(FxPayload.TYPE, FxPayload.STREAM_CODEC, FxPayload::handle)
                .playToClient(CarryPayload.TYPE, CarryPayload.STREAM_CODEC, CarryPayload::handle)
                .playToClient(DrawPayload.TYPE, DrawPayload.STREAM_CODEC, DrawPayload::handle)
                .playToClient(SyncPayload.TYPE, SyncPayload.STREAM_CODEC, SyncPayload::handle);
    }

    public static ResourceLocation id(String path) {
        // Prefixes the path with the mod id, so id("katana") gives talnofen:katana.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
