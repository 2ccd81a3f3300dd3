/*
 * Holds world-wide gameplay switches: whether techniques may break blocks, whether a gate may
 * change the weather, and a damage multiplier, all frozen into SPEC, which is registered as the
 * common config.
 */
package com.talnofen;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Ajustes comunes de la partida.
 */
public class Config {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue BREAK_BLOCKS = BUILDER
            .comment("Si las tecnicas (Tenraku, Raiko Zan con la Tercera Puerta) pueden romper bloques. Ponlo en false para proteger tu base.")
            .define("romperBloques", true);

    public static final ModConfigSpec.BooleanValue CHANGE_WEATHER = BUILDER
            .comment("Si la Cuarta Puerta provoca una tormenta en el mundo.")
            .define("cambiarClima", true);

    /**
     * The range check keeps the multiplier between 0.1 and 100.0, so damage can never be scaled to
     * zero, and 1.0 leaves it unchanged.
     */
    public static final ModConfigSpec.DoubleValue DAMAGE_MULTIPLIER = BUILDER
            .comment("Multiplicador global del dano de las formas (Kata). 1.0 = normal.")
            .defineInRange("multiplicadorDano", 1.0, 0.1, 100.0);

    static final ModConfigSpec SPEC = BUILDER.build();
}
