/*
 * Holds the tier and static helpers shared by all four celestial tools: the tier fixes durability,
 * mining speed, damage bonus and drop rules, bless adds Efficiency once per stack on the server,
 * and name and tooltip give the common purple look. Tools call bless from inventoryTick on every
 * tick, so the BLESSED component flag is what limits it to one application.
 */
package com.talnofen.tool;

import com.talnofen.registry.ModComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Contrato de las herramientas celestiales: indestructibles y auto-bendecidas
 * con Eficiencia XV. Tier y helpers compartidos.
 */
public interface CelestialTool {

    Tier TIER = new Tier() {
        @Override
        public int getUses() {
            // Maximum durability of every tool built with this tier.
            return 99999;
        }

        @Override
        public float getSpeed() {
            return 14.0F;
        }

        @Override
        public float getAttackDamageBonus() {
            return 6.0F;
        }

        @Override
        public TagKey<Block> getIncorrectBlocksForDrops() {
            // Blocks in this tag drop nothing when mined with the tool, so it harvests whatever a
            // netherite tool can.
            return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
        }

        @Override
        public int getEnchantmentValue() {
            return 22;
        }

        @Override
        public Ingredient getRepairIngredient() {
            return Ingredient.of(Items.NETHERITE_INGOT);
        }
    };

    /** Aplica Eficiencia XV una sola vez (componente BLESSED). */
    static void bless(ItemStack stack, Level level) {
        // Skips on the client and once BLESSED is true; an absent component reads as false, so a
        // new stack is blessed on its first server tick.
        if (level.isClientSide || stack.getOrDefault(ModComponents.BLESSED.get(), false)) {
            return;
        }
        Holder<Enchantment> efficiency = level.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.EFFICIENCY);
        // The flag is set only after enchanting, so if the registry lookup above throws, the stack
        // stays unflagged and the next tick retries.
        stack.enchant(efficiency, 15);
        stack.set(ModComponents.BLESSED.get(), true);
    }

    /** Nombre en morado épico. */
    static Component name(Component base) {
        // Component itself cannot be restyled; copy yields a MutableComponent, so the styling
        // leaves base untouched.
        return base.copy().withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);
    }

    /** Tooltip común del arsenal celestial. */
    static void tooltip(List<Component> tooltip, String... lines) {
        tooltip.add(Component.literal("Celestial · Indestructible · Eficiencia XV")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        // With no extra lines the tooltip is only the header and the footer; the axe's two lines
        // make four rows in all.
        for (String l : lines) {
            tooltip.add(Component.literal("· " + l).withStyle(ChatFormatting.GRAY));
        }
        tooltip.add(Component.literal("· Lo que rompes va directo a tu inventario")
                .withStyle(ChatFormatting.GRAY));
    }
}
