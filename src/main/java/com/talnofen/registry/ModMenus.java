/*
 * Registers the mod's one menu type under the "talnofen" namespace through a deferred register,
 * which must be attached to the mod event bus before KATANA_CASE can resolve.
 */
package com.talnofen.registry;

import com.talnofen.menu.KatanaCaseMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * IMenuTypeExtension.create lets the KatanaCaseMenu constructor receive extra data from a network
 * buffer when the client opens the menu.
 */
public class ModMenus {

    // DEFERRED REGISTER
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "talnofen");

    // MENU TYPES
    public static final DeferredHolder<MenuType<?>, MenuType<KatanaCaseMenu>> KATANA_CASE =
            MENUS.register("estuche_katanas",
                    () -> IMenuTypeExtension.create(KatanaCaseMenu::new));
}
