/*
 * Holds the fixed progression table for the Talnofen katana, one constant per stage, listed in
 * order from INICIAL to DIOS. TalnofenKatana reads these values to build its tier durability and
 * attack attributes, to fill its tooltip, and to set charge goals. A durability of 0 and a
 * chargeNeeded of 0 both mean "not used", and the helper methods derive their flags from the
 * durability or from which constant it is.
 */
package com.talnofen.item;

import net.minecraft.ChatFormatting;

/**
 * Progresion de la katana Talnofen: titulo, dano, durabilidad, formas,
 * puerta maxima, carga necesaria y color de cada etapa.
 */
public enum Stage {

    //                    titulo                  dano  durabilidad  kata gate carga  color
    INICIAL    ("Etapa Inicial",      10,     2500,    2, 1,   150, ChatFormatting.GRAY),
    INTERMEDIA ("Etapa Intermedia",   14,     5000,    4, 2,   400, ChatFormatting.AQUA),
    AVANZADA   ("Etapa Avanzada",     19,    10000,    6, 3,  1000, ChatFormatting.BLUE),
    /**
     * From FINAL on, durability 0 makes unbreakable() true and chargeNeeded 0 skips charging and
     * awakening entirely.
     */
    FINAL      ("Etapa Final",        32,      0,      8, 5,     0, ChatFormatting.GOLD),
    CELESTIAL  ("Raijin · Etapa Celestial", 45, 0,      8, 5,     0, ChatFormatting.LIGHT_PURPLE),
    DIOS       ("Dios de la Guerra", 100,    0,        8, 5,     0, ChatFormatting.DARK_RED);

    /** Rayos que pide la transformacion de la Etapa Final a la Celestial. */
    public static final int LIGHTNING_NEEDED = 5;

    public final String title;
    public final int damage;
    /** Durabilidad del item. 0 = indestructible. */
    public final int durability;
    /**
     * The tooltip shows at most 7 forms and adds "Hi no Kata" when this reaches 8.
     */
    public final int katas;
    /**
     * Passed to TalnofenKatana.gateName, which names 1 to 5.
     */
    public final int maxGate;
    /**
     * Charge that kills must add to awaken. 0 means this stage has no charge.
     */
    public final int chargeNeeded;
    public final ChatFormatting color;

    Stage(String title, int damage, int durability, int katas, int maxGate, int chargeNeeded, ChatFormatting color) {
        this.title = title;
        this.damage = damage;
        this.durability = durability;
        this.katas = katas;
        this.maxGate = maxGate;
        this.chargeNeeded = chargeNeeded;
        this.color = color;
    }

    /** Sin durabilidad: no se desgasta ni se rompe. */
    public boolean unbreakable() {
        // True for FINAL, CELESTIAL and DIOS.
        return durability == 0;
    }

    /** Celestial y Dios no cobran puertas. */
    public boolean noCost() {
        return this == CELESTIAL || this == DIOS;
    }

    /** Solo la etapa DIOS. */
    public boolean isGod() {
        return this == DIOS;
    }
}
