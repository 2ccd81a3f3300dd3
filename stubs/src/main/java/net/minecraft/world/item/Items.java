// Stand-in for Minecraft 1.21.1's Items: the vanilla items the mod, the host and the mod's recipes use, registered in
// BuiltInRegistries.ITEM (the recipes' blocks as plain items).
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties().fireResistant()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    /**
     * The seeds are a plain item here, while Minecraft's place the wheat crop.
     */
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F))));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(Tiers.DIAMOND, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.DIAMOND, 3, -2.4F))));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new SwordItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(SwordItem.createAttributes(Tiers.NETHERITE, 3, -2.4F))));
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(DiggerItem.createAttributes(Tiers.NETHERITE, 1, -2.8F))));
    public static final Item NETHERITE_AXE = register("netherite_axe", new AxeItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(DiggerItem.createAttributes(Tiers.NETHERITE, 5, -3.0F))));
    public static final Item NETHERITE_SHOVEL = register("netherite_shovel", new ShovelItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(DiggerItem.createAttributes(Tiers.NETHERITE, 1.5F, -3.0F))));
    public static final Item NETHERITE_HOE = register("netherite_hoe", new HoeItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(DiggerItem.createAttributes(Tiers.NETHERITE, -4, 0))));
    // Netherite armor: defense 3/8/6/3, enchantability 15, toughness 3, knockback resistance 0.1.
    private static final Holder<ArmorMaterial> NETHERITE = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.HELMET, 3,
            ArmorItem.Type.CHESTPLATE, 8, ArmorItem.Type.LEGGINGS, 6, ArmorItem.Type.BOOTS, 3), 15, SoundEvents.ARMOR_EQUIP_NETHERITE,
            () -> Ingredient.of(NETHERITE_INGOT), List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("netherite"))), 3f, 0.1f));
    /**
     * Unlike Minecraft, the armor pieces get no durability; there each has 37 times a per-piece
     * factor, 407 for the helmet.
     */
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new ArmorItem(NETHERITE, ArmorItem.Type.HELMET, new Item.Properties().fireResistant().stacksTo(1)));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new ArmorItem(NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().fireResistant().stacksTo(1)));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new ArmorItem(NETHERITE, ArmorItem.Type.LEGGINGS, new Item.Properties().fireResistant().stacksTo(1)));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new ArmorItem(NETHERITE, ArmorItem.Type.BOOTS, new Item.Properties().fireResistant().stacksTo(1)));
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template", new Item(new Item.Properties()));
    public static final Item NETHERITE_BLOCK = register("netherite_block", new Item(new Item.Properties().fireResistant()));
    public static final Item DIAMOND_BLOCK = register("diamond_block", new Item(new Item.Properties()));
    public static final Item COPPER_BLOCK = register("copper_block", new Item(new Item.Properties()));
    public static final Item LIGHTNING_ROD = register("lightning_rod", new Item(new Item.Properties()));
    /**
     * The heavy core is epic and the totem of undying uncommon in Minecraft; every item here keeps
     * the common rarity.
     */
    public static final Item HEAVY_CORE = register("heavy_core", new Item(new Item.Properties()));
    public static final Item ECHO_SHARD = register("echo_shard", new Item(new Item.Properties()));
    public static final Item DRAGON_BREATH = register("dragon_breath", new Item(new Item.Properties()));
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties()));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item CHERRY_LOG = register("cherry_log", new Item(new Item.Properties()));
    public static final Item CHERRY_PLANKS = register("cherry_planks", new Item(new Item.Properties()));
    public static final Item CHERRY_SLAB = register("cherry_slab", new Item(new Item.Properties()));
    /**
     * Dried kelp and cod are food in Minecraft; here they have no food component, so Item.use
     * passes on them.
     */
    public static final Item DRIED_KELP = register("dried_kelp", new Item(new Item.Properties()));
    public static final Item COD = register("cod", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
