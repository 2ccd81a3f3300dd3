/*
 * Registers the item data components that the katana, the dios armour and the celestial tools keep
 * on their stacks. Each one is saved with the stack and synced to the client.
 */
package com.talnofen.registry;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Componentes de datos de los ítems. */
public class ModComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "talnofen");

    /** Carga acumulada de la katana en su etapa. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CHARGE =
            register("charge", Codec.INT, ByteBufCodecs.VAR_INT);
    /** Etapa a la que pertenece la carga guardada. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CHARGE_STAGE =
            register("charge_stage", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> AWAKENED =
            register("awakened", Codec.BOOL, ByteBufCodecs.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> BOSS_SLAIN =
            register("boss_slain", Codec.BOOL, ByteBufCodecs.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> LIGHTNING_HITS =
            register("lightning_hits", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> BLESSED =
            register("blessed", Codec.BOOL, ByteBufCodecs.BOOL);

    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String name, Codec<T> codec, StreamCodec<? super ByteBuf, T> stream) {
        return COMPONENTS.register(name, () -> DataComponentType.<T>builder()
                .persistent(codec).networkSynchronized(stream).build());
    }
}
