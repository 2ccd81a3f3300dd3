// Stand-in for Minecraft 1.21.1's Tiers: the vanilla tool materials the host's sample swords use.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    IRON(250, 6.0F, 2.0F, 14), DIAMOND(1561, 8.0F, 3.0F, 10), NETHERITE(2031, 9.0F, 4.0F, 15);

    private final int uses, enchantmentValue;
    private final float speed, damage;

    Tiers(int uses, float speed, float damage, int enchantmentValue) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return speed; }
    @Override public float getAttackDamageBonus() { return damage; }
    /**
     * All tiers give netherite's tag; Minecraft gives iron and diamond their own.
     */
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_NETHERITE_TOOL; }
    @Override public int getEnchantmentValue() { return enchantmentValue; }
    /**
     * Minecraft repairs iron with iron ingots, not nothing.
     */
    @Override public Ingredient getRepairIngredient() { return this == NETHERITE ? Ingredient.of(Items.NETHERITE_INGOT) : this == DIAMOND ? Ingredient.of(Items.DIAMOND) : Ingredient.EMPTY; }
}
