/*
 * Registers one creative tab under the "talnofen" namespace and fills it with the mod's items and
 * block items. The tab is built lazily: the icon supplier and the displayItems lambda read the
 * ModItems and ModBlocks holders only when the game builds the tab contents, so those registers
 * must be registered too or get() on a holder fails. withTabsBefore places this tab after the
 * vanilla combat tab.
 */
package com.talnofen.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModTabs {

    // DEFERRED REGISTER
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "talnofen");

    // CREATIVE TAB — main
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TALNOFEN_TAB =
            TABS.register("talnofen", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.talnofen"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> ModItems.KATANA_FINAL.get().getDefaultInstance())
                    .displayItems((params, output) -> {

                        // ITEMS
                        output.accept(ModItems.GUIA.get());
                        // output.accept appends in call order, so the sequence of calls, starting
                        // with GUIA just above, is exactly the order shown in the tab; moving a
                        // line moves its entry.
                        output.accept(ModItems.ONIGIRI.get());
                        output.accept(ModItems.ESTUCHE.get());
                        output.accept(ModItems.LINGOTE_CELESTIAL.get());

                        // útiles celestiales
                        output.accept(ModItems.PICO_CELESTIAL.get());
                        output.accept(ModItems.HACHA_CELESTIAL.get());
                        output.accept(ModItems.PALA_CELESTIAL.get());
                        output.accept(ModItems.AZADA_CELESTIAL.get());

                        // EVOLUCIÓN DE KATANAS
                        output.accept(ModItems.KATANA_INICIAL.get());
                        output.accept(ModItems.KATANA_INTERMEDIA.get());
                        output.accept(ModItems.KATANA_AVANZADA.get());
                        output.accept(ModItems.KATANA_FINAL.get());
                        output.accept(ModItems.KATANA_CELESTIAL.get());
                        output.accept(ModItems.KATANA_DIOS.get());

                        // BLOQUES
                        output.accept(ModBlocks.KATANA_KAKE_ITEM.get());
                        // These block-item holders are read from ModBlocks rather than ModItems,
                        // so building the tab also depends on that register being loaded.
                        output.accept(ModBlocks.KATANA_KAKE_TRIPLE_ITEM.get());
                        output.accept(ModBlocks.KATANA_KAKE_PARED_ITEM.get());
                        output.accept(ModBlocks.KATANA_KAKE_VERTICAL_ITEM.get());

                        // recursos del armor de dios
                        output.accept(ModItems.NUCLEO_DE_TRUENO.get());
                        output.accept(ModItems.NUCLEO_DE_TORMENTA.get());

                        // ARMOR DE DIOS
                        output.accept(ModItems.DIOS_HELMET.get());
                        // Each item may be accepted only once, since vanilla's display builder
                        // rejects the same stack added twice to a tab; a duplicated line here
                        // fails when the tab contents are built.
                        output.accept(ModItems.DIOS_CHESTPLATE.get());
                        output.accept(ModItems.DIOS_LEGGINGS.get());
                        output.accept(ModItems.DIOS_BOOTS.get());

                    })
                    .build()
            );
}
