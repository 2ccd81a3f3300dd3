/*
 * Holds keys that only name the mod's enchantments. level() resolves a key against a level's
 * registry when it is called, so the enchantments themselves come from that registry.
 */
package com.talnofen.registry;

import com.talnofen.Talnofen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Claves de los encantamientos propios del mod.
 */
public class ModEnchantments {
    public static final ResourceKey<Enchantment> RAIDEN = key("raiden");
    public static final ResourceKey<Enchantment> TSUKIAKARI = key("tsukiakari");
    public static final ResourceKey<Enchantment> ZANSHIN = key("zanshin");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Talnofen.id(name));
    }

    /** Nivel del encantamiento en el stack, resolviendo el registro del servidor. */
    public static int level(net.minecraft.world.level.Level level,
                            net.minecraft.world.item.ItemStack stack,
                            ResourceKey<Enchantment> key) {
        // An empty stack returns 0 without touching the registry.
        if (stack.isEmpty()) return 0;
        // registryOrThrow throws if the level has no enchantment registry. A key missing from the
        // registry gives 0, as does an enchantment the stack does not carry.
        return level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key)
                .map(h -> stack.getEnchantments().getLevel(h)).orElse(0);
    }
}
