/*
 * Defines an armor piece that adds a flat maximum-health bonus in its own equipment slot, survives
 * as a dropped item and never despawns, and receives Protection level 10 once on the server the
 * first time it ticks in an inventory. The attribute modifiers are built lazily and kept on the
 * item instance, so every stack of the same piece shares them. The BLESSED data component on each
 * stack records that the enchantment was already applied, so later ticks skip it. The name and
 * tooltip only add styled text, and TalnofenKatana.wearsFullArmor checks all armor slots for this
 * class.
 */
package com.talnofen.item;

import com.talnofen.Talnofen;
import com.talnofen.registry.ModComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * Item de armadura de una pieza del conjunto del Dios de la Guerra.
 * Otorga +10 de vida maxima (5 corazones) por pieza. La primera vez que la pieza
 * pasa por el inventario en el servidor, recibe Protection X de manera permanente.
 */
public class DiosArmorItem extends ArmorItem {

    /** Vida maxima otorgada por cada pieza equipada (5 corazones). */
    public static final int HEALTH_PER_PIECE = 10;

    /** Modificadores de atributo cacheados (evita recrearlos en cada consulta). */
    private ItemAttributeModifiers cached;

    public DiosArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties props) {
        super(material, type, props);
    }

    /**
     * Anade un modificador de vida a la pieza usando un ID unico por tipo.
     * Se cachea para no recrearlo en cada consulta.
     */
    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        // The cache lives on the item, not the stack, so it is built on the first query and reused
        // for every stack of this piece.
        if (cached == null) {
            // Starts from the material's own modifiers so armor and toughness stay. The ID carries
            // the type name, which gives each piece a distinct modifier, so four worn pieces add 4
            // × 10 = 40 on top of the base 20 health, the 60 quoted in the tooltip. bySlot limits
            // the bonus to the slot the piece is worn in.
            cached = super.getDefaultAttributeModifiers().withModifierAdded(
                    Attributes.MAX_HEALTH,
                    new AttributeModifier(
                            Talnofen.id("dios_health_" + getType().getName()),
                            HEALTH_PER_PIECE,
                            AttributeModifier.Operation.ADD_VALUE
                    ),
                    EquipmentSlotGroup.bySlot(getType().getSlot())
            );
        }
        return cached;
    }

    /**
     * Nombre en rojo oscuro en negrita para las cuatro piezas del conjunto.
     */
    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack))
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD);
    }

    /**
     * Mientras la pieza esta en el inventario: otorga Protection X permanente una sola vez.
     * La marca BLESSED evita que se repita despues.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // Only the server enchants and marks the stack. The client returns here and sees the
        // result once the stack syncs.
        if (level.isClientSide) return;

        // A stack without the component reads as false, so a new piece is blessed on its first
        // server tick. Once the flag is true it is never enchanted again, even if the enchantment
        // is later removed.
        if (!stack.getOrDefault(ModComponents.BLESSED.get(), false)) {
            // Both lookups throw if the enchantment registry or Protection is missing, instead of
            // returning null.
            Holder<Enchantment> protection = level.registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.PROTECTION);
            stack.enchant(protection, 10); // nivel 10, por encima del maximo vanilla (4)
            // Set after enchanting, so a failed lookup above leaves the stack unmarked and it is
            // tried again next tick.
            stack.set(ModComponents.BLESSED.get(), true);
        }
    }

    /** Armaduras de Dios: indestructibles. */
    @Override
    public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
        // Returning false for every source means a dropped piece takes no damage from fire, lava,
        // explosions or anything else.
        return false;
    }

    @Override
    public int getEntityLifespan(ItemStack stack, Level level) {
        // Lifespan is in ticks, so Integer.MAX_VALUE keeps a dropped piece from despawning in
        // practice.
        return Integer.MAX_VALUE;
    }

    /**
     * Nombre japones de la pieza y vida del conjunto completo.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        String jp = switch (getType()) {
            case HELMET -> "Kabuto";
            case CHESTPLATE -> "Dō";
            case LEGGINGS -> "Haidate";
            case BOOTS -> "Suneate";
            // Any other armor type yields an empty name, so the line starts with " - ".
            default -> "";
        };
        tooltip.add(Component.literal(jp + " - Dios de la Guerra")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
        tooltip.add(Component.literal("Set completo: 60 de vida (30 corazones)")
                .withStyle(ChatFormatting.RED));
    }
}
