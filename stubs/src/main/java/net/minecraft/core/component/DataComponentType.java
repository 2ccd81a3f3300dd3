// Stand-in for Minecraft 1.21.1's DataComponentType: a typed key for item data, with its codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private final String name;
    private final Codec<T> codec;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    private DataComponentType(String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        this.name = name;
        this.codec = codec;
        this.streamCodec = streamCodec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    @Override
    public String toString() {
        return name != null ? name : String.valueOf(net.minecraft.core.RegistryAccess.GAME
                .getOrCreate(net.minecraft.core.registries.Registries.DATA_COMPONENT_TYPE).getKey(this));
    }

    public static final class Builder<T> {
        private String name;
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        // Host: a readable name for printing (vanilla components use it).
        public Builder<T> name(String name) { this.name = name; return this; }
        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> sc) { this.streamCodec = sc; return this; }
        /**
         * Builds even with no codec or stream codec; Minecraft's builder throws when neither is
         * given.
         */
        public DataComponentType<T> build() { return new DataComponentType<>(name, codec, streamCodec); }
    }
}
