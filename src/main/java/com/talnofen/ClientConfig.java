/*
 * Declares per-player client settings (effect quality, camera shake, full-screen flashes and large
 * titles) on one builder, then freezes them into SPEC. The static getters read those settings, and
 * each getter falls back to the most visual option while the spec is not yet loaded.
 */
package com.talnofen;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

/**
 * Ajustes de cliente, propios de cada jugador.
 */
public final class ClientConfig {

    /** Intensidad visual de los efectos. */
    public enum Quality implements TranslatableEnum {
        ALTA, BAJA;

        @Override
        public Component getTranslatedName() {
            // The key is built from the constant's lowercase name under Locale.ROOT, so ALTA
            // always becomes options.talnofen.calidad.alta whatever the system language is.
            return Component.translatable("options.talnofen.calidad." + name().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Entries are added to this builder in declaration order, and every value field below must be
     * initialized before SPEC calls build().
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<Quality> QUALITY = BUILDER
            .comment("ALTA: cortes, rayos, luna y auras dibujados. BAJA: particulas sencillas, para equipos modestos.")
            .defineEnum("calidadEfectos", Quality.ALTA);

    public static final ModConfigSpec.BooleanValue SHAKE = BUILDER
            .comment("La camara tiembla con los golpes fuertes.")
            .define("temblorCamara", true);

    public static final ModConfigSpec.BooleanValue FLASH = BUILDER
            .comment("Destellos de pantalla completa. Ponlo en false si te molestan las luces que parpadean.")
            .define("destellosPantalla", true);

    public static final ModConfigSpec.BooleanValue TITLES = BUILDER
            .comment("Nombre de la forma o de la puerta en grande al usarla.")
            .define("titulosGrandes", true);

    /**
     * SPEC is built last so it contains all four entries, because static initializers run from top
     * to bottom.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /** true mientras la configuracion no este cargada: por defecto, todo encendido. */
    public static boolean high() {
        // Checking isLoaded first avoids calling get() before the config file is read, so this
        // returns true before loading and, after loading, only for ALTA.
        return !SPEC.isLoaded() || QUALITY.get() == Quality.ALTA;
    }

    public static boolean shake() {
        // This uses the same fallback as high(), so shaking stays on until the setting can be
        // read.
        return !SPEC.isLoaded() || SHAKE.get();
    }

    public static boolean flash() {
        return !SPEC.isLoaded() || FLASH.get();
    }

    public static boolean titles() {
        return !SPEC.isLoaded() || TITLES.get();
    }

    private ClientConfig() {}
}
