// Stand-in for NeoForge 21.1's RegisterEvent: fired once per registry on the mod bus to add entries to it.
package net.neoforged.neoforge.registries;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    // Host: registry keys in the order the game fires their RegisterEvent.
    public static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(Registries.DATA_COMPONENT_TYPE,
            Registries.ARMOR_MATERIAL, Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
            Registries.CREATIVE_MODE_TAB, NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    // Host: the event for one registry (created in RegistryAccess.GAME if absent).
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
        this.registry = RegistryAccess.GAME.getOrCreate((ResourceKey) registryKey);
    }

    // Host: posts one RegisterEvent per registry in ORDER on the mod bus.
    public static void postAll(IEventBus modBus) {
        for (ResourceKey<? extends Registry<?>> key : ORDER) modBus.post(new RegisterEvent(key));
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key.equals(registryKey)) ((Registry<T>) registry).register(name, valueSupplier.get());
    }
}
