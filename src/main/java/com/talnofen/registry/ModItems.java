/*
 * Registers every plain item of the mod on one deferred register. Two helpers cover the six katana
 * stages and the four Dios armor pieces, and a third builds the shared properties of the celestial
 * tools. Each supplier builds its item only when the register fires. Stage decides whether a
 * katana is unbreakable and fire resistant, and every armor piece takes the Dios de la Guerra
 * material holder.
 */
package com.talnofen.registry;

import com.talnofen.item.Stage;
import com.talnofen.item.TalnofenKatana;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Unbreakable;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Ítems: las seis etapas de la katana, materiales, el Onigiri, las herramientas
 *  celestes, el estuche, la Guía y la armadura Dios de la Guerra. */
public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("talnofen");

    /**
     * Rarity only affects the name colour. A stage that reports unbreakable() also becomes fire
     * resistant, and Unbreakable(true) keeps the unbreakable line visible in the tooltip.
     */
    private static DeferredItem<TalnofenKatana> katana(String name, Stage stage, Rarity rarity) {
        return ITEMS.register(name, () -> {
            net.minecraft.world.item.Item.Properties props = new net.minecraft.world.item.Item.Properties().rarity(rarity);
            if (stage.unbreakable()) props.component(DataComponents.UNBREAKABLE, new Unbreakable(true)).fireResistant();
            return new TalnofenKatana(stage, props);
        });
    }

    /**
     * One item per stage, each built by the katana() helper.
     */
    public static final DeferredItem<TalnofenKatana> KATANA_INICIAL = katana("talnofen_inicial", Stage.INICIAL, Rarity.UNCOMMON);
    public static final DeferredItem<TalnofenKatana> KATANA_INTERMEDIA = katana("talnofen_intermedia", Stage.INTERMEDIA, Rarity.RARE);
    public static final DeferredItem<TalnofenKatana> KATANA_AVANZADA = katana("talnofen_avanzada", Stage.AVANZADA, Rarity.RARE);
    public static final DeferredItem<TalnofenKatana> KATANA_FINAL = katana("talnofen_final", Stage.FINAL, Rarity.EPIC);
    public static final DeferredItem<TalnofenKatana> KATANA_CELESTIAL = katana("talnofen_celestial", Stage.CELESTIAL, Rarity.EPIC);
    public static final DeferredItem<TalnofenKatana> KATANA_DIOS = katana("talnofen_dios", Stage.DIOS, Rarity.EPIC);

    public static final DeferredItem<net.minecraft.world.item.Item> NUCLEO_DE_TRUENO = ITEMS.registerSimpleItem(
            "nucleo_de_trueno", new net.minecraft.world.item.Item.Properties().rarity(Rarity.RARE).fireResistant());

    /** Núcleo de tormenta: siempre brilla como encantado. */
    public static final DeferredItem<net.minecraft.world.item.Item> NUCLEO_DE_TORMENTA = ITEMS.register(
            "nucleo_de_tormenta", () -> new net.minecraft.world.item.Item(
                    new net.minecraft.world.item.Item.Properties().rarity(Rarity.EPIC).fireResistant().stacksTo(16)) {
                // Forcing the glint on every stack, with or without enchantments.
                @Override public boolean isFoil(net.minecraft.world.item.ItemStack stack) { return true; }
            });

    /**
     * Saturation works out to 6 × 0.8 × 2 = 9.6. The food can be eaten at full hunger and eats in
     * the short duration. Both effects always apply: one tick of Instant Health II, then 100 ticks
     * (5 seconds) of Regeneration I.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> ONIGIRI = ITEMS.registerSimpleItem("onigiri",
            new net.minecraft.world.item.Item.Properties().stacksTo(64)
                    .food(new net.minecraft.world.food.FoodProperties.Builder().nutrition(6)
                            .saturationModifier(0.8f).alwaysEdible().fast()
                            .effect(() -> new net.minecraft.world.effect.MobEffectInstance(
                                    net.minecraft.world.effect.MobEffects.HEAL, 1, 1), 1.0f)
                            .effect(() -> new net.minecraft.world.effect.MobEffectInstance(
                                    net.minecraft.world.effect.MobEffects.REGENERATION, 100, 0), 1.0f).build()));

    // ── Rama Celeste ─────────
    public static final DeferredItem<net.minecraft.world.item.Item> LINGOTE_CELESTIAL = ITEMS.registerSimpleItem(
            "lingote_celestial", new net.minecraft.world.item.Item.Properties().rarity(Rarity.EPIC).fireResistant());

    /**
     * A new Properties object is built on each call, so each celestial tool gets its own builder
     * and no shared mutable state.
     */
    private static net.minecraft.world.item.Item.Properties celestial() {
        return new net.minecraft.world.item.Item.Properties().rarity(Rarity.EPIC).fireResistant()
                .component(DataComponents.UNBREAKABLE, new Unbreakable(true));
    }

    public static final DeferredItem<com.talnofen.tool.CelestialItems.Pickaxe> PICO_CELESTIAL =
            ITEMS.register("pico_celestial", () -> new com.talnofen.tool.CelestialItems.Pickaxe(celestial()));
    public static final DeferredItem<com.talnofen.tool.CelestialItems.Axe> HACHA_CELESTIAL =
            ITEMS.register("hacha_celestial", () -> new com.talnofen.tool.CelestialItems.Axe(celestial()));
    public static final DeferredItem<com.talnofen.tool.CelestialItems.Shovel> PALA_CELESTIAL =
            ITEMS.register("pala_celestial", () -> new com.talnofen.tool.CelestialItems.Shovel(celestial()));
    public static final DeferredItem<com.talnofen.tool.CelestialItems.Hoe> AZADA_CELESTIAL =
            ITEMS.register("azada_celestial", () -> new com.talnofen.tool.CelestialItems.Hoe(celestial()));

    public static final DeferredItem<com.talnofen.item.KatanaCaseItem> ESTUCHE =
            ITEMS.register("estuche_katanas", () -> new com.talnofen.item.KatanaCaseItem(
                    new net.minecraft.world.item.Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant()));

    /**
     * PowerEvents.onLogin hands out this guide on a player's first login.
     */
    public static final DeferredItem<com.talnofen.item.GuideBookItem> GUIA =
            ITEMS.register("guia_talnofen", () -> new com.talnofen.item.GuideBookItem(
                    new net.minecraft.world.item.Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

    /**
     * Every piece is a single-stack, epic, fire resistant and unbreakable item with the shared
     * material. Only the slot type differs.
     */
    private static DeferredItem<com.talnofen.item.DiosArmorItem> armor(String name, net.minecraft.world.item.ArmorItem.Type type) {
        return ITEMS.register(name, () -> new com.talnofen.item.DiosArmorItem(
                ModArmorMaterials.DIOS_DE_LA_GUERRA, type,
                new net.minecraft.world.item.Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()
                        .component(DataComponents.UNBREAKABLE, new Unbreakable(true))));
    }

    public static final DeferredItem<com.talnofen.item.DiosArmorItem> DIOS_HELMET =
            armor("dios_de_la_guerra_casco", net.minecraft.world.item.ArmorItem.Type.HELMET);
    public static final DeferredItem<com.talnofen.item.DiosArmorItem> DIOS_CHESTPLATE =
            armor("dios_de_la_guerra_pechera", net.minecraft.world.item.ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<com.talnofen.item.DiosArmorItem> DIOS_LEGGINGS =
            armor("dios_de_la_guerra_pantalones", net.minecraft.world.item.ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<com.talnofen.item.DiosArmorItem> DIOS_BOOTS =
            armor("dios_de_la_guerra_botas", net.minecraft.world.item.ArmorItem.Type.BOOTS);
}
