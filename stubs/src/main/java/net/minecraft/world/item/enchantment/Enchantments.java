// Stand-in for Minecraft 1.21.1's Enchantments: keys of the vanilla enchantments (values live in the registry).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }

    // Host: registers the vanilla enchantments above into the game's enchantment registry (what data packs do).
    public static void bootstrap(RegistryAccess access) {
        Registry<Enchantment> reg = access.getOrCreate(Registries.ENCHANTMENT);
        register(reg, PROTECTION, 4);
        register(reg, SHARPNESS, 5);
        register(reg, EFFICIENCY, 5);
        register(reg, UNBREAKING, 3);
    }

    // Host: registers one enchantment (e.g. a mod's data-pack enchantment) under key.
    public static void register(Registry<Enchantment> reg, ResourceKey<Enchantment> key, int maxLevel) {
        ResourceLocation id = key.location();
        reg.register(id, new Enchantment(Component.translatable("enchantment." + id.getNamespace() + "." + id.getPath()), maxLevel));
    }
}
