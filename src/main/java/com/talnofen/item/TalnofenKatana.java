/*
 * Implements the Talnofen katana as one item instance per Stage, whose constructor turns the
 * stage's numbers into tier durability and attack attributes. On the server, inventoryTick runs
 * every 10 game ticks: it calls refresh, which resets progress when the stack's recorded stage
 * differs and sets AWAKENED once the charge goal (plus a boss kill for AVANZADA) is met. It then
 * rolls storm-driven evolutions. addCharge is the way to add charge and calls refresh before and
 * after. Per-stack progress lives in the CHARGE, CHARGE_STAGE, AWAKENED, BOSS_SLAIN and
 * LIGHTNING_HITS data components. The static evolve replaces the main-hand item with a fresh stack
 * of the next stage, keeping only its enchantments, and plays effects.
 */
package com.talnofen.item;

import com.talnofen.network.FxPayload;
import com.talnofen.registry.ModComponents;
import com.talnofen.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * Katana Talnofen. Hay una instancia por etapa y el comportamiento depende de
 * {@link #stage}.
 */
public class TalnofenKatana extends SwordItem {

    public final Stage stage;

    /**
     * The player's base attack is 1, so passing damage − 1 gives a total of stage.damage, for
     * example 10 for INICIAL. KatanaTier(1) is used only for its zero damage bonus. Speed −2.2 on
     * a base of 4 gives 1.8 attacks per second, or 2.0 for FINAL.
     */
    public TalnofenKatana(Stage stage, Properties props) {
        // Las etapas indestructibles usan una durabilidad muy alta; el dano y la velocidad dependen de la etapa.
        super(new KatanaTier(stage.unbreakable() ? 99999 : stage.durability),
                props.attributes(SwordItem.createAttributes(new KatanaTier(1), stage.damage - 1.0F, stage == Stage.FINAL ? -2.0F : -2.2F)));
        this.stage = stage;
    }

    /** Tier propio con la durabilidad de la etapa. */
    public record KatanaTier(int uses) implements Tier {
        /**
         * Durability comes from the stage, or from 99999 for stages without durability.
         */
        @Override public int getUses() { return uses; }
        @Override public float getSpeed() { return 9.0F; }
        @Override public float getAttackDamageBonus() { return 0.0F; }
        /**
         * Breaks and drops blocks like a netherite tool.
         */
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_NETHERITE_TOOL; }
        @Override public int getEnchantmentValue() { return 18; }
        /**
         * Repairs with netherite ingots in an anvil.
         */
        @Override public Ingredient getRepairIngredient() { return Ingredient.of(Items.NETHERITE_INGOT); }
    }

    /** Nombre en el color de su etapa, en negrita. */
    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack)).withStyle(stage.color, ChatFormatting.BOLD);
    }

    /**
     * La katana luce encantada (foil) siempre en las etapas sin costo,
     * o al despertar en las etapas que cargan.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        // CELESTIAL and DIOS always glint. Other stages glint once awakened or when they carry
        // normal enchantments.
        return stage.noCost()
                || stack.getOrDefault(ModComponents.AWAKENED.get(), false)
                || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(stage.title).withStyle(stage.color, ChatFormatting.ITALIC));
        // INICIAL shows "Formas: 2". Stages with 8 forms show "Formas: 7 + Hi no Kata".
        tooltip.add(Component.literal("Formas: " + Math.min(stage.katas, 7) + (stage.katas >= 8 ? " + Hi no Kata" : "") +
                        "   Puertas: hasta la " + gateName(stage.maxGate))
                .withStyle(ChatFormatting.DARK_AQUA));
        if (stage.chargeNeeded > 0) {
            // Barra de 20 segmentos: los llenos en aqua, el resto en gris oscuro.
            int charge = stack.getOrDefault(ModComponents.CHARGE.get(), 0);
            // Integer division rounds down: at 149/150 the bar shows 19 segments, and 75/150 shows
            // 10. The min guards against charge above the goal.
            int filled = Math.min(20, charge * 20 / stage.chargeNeeded);
            String bar = "|".repeat(filled);
            String empty = "|".repeat(20 - filled);
            tooltip.add(Component.literal("Carga de Trueno ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal(bar).withStyle(ChatFormatting.AQUA))
                    .append(Component.literal(empty).withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(" " + Math.min(charge, stage.chargeNeeded) + "/" + stage.chargeNeeded)
                            .withStyle(ChatFormatting.GRAY)));
            // AWAKENED is set by refresh when the goal is met, so the hint switches from "kill
            // enemies" to the next step.
            boolean awakened = stack.getOrDefault(ModComponents.AWAKENED.get(), false);
            switch (stage) {
                case INICIAL -> tooltip.add(Component.literal(awakened
                        ? "Despierta. Evolucionala con el Núcleo de Trueno."
                        : "Mata enemigos para llenar la carga.").withStyle(ChatFormatting.GRAY));
                case INTERMEDIA -> tooltip.add(Component.literal(awakened
                        ? "Despierta. Sostenla al aire libre durante una tormenta..."
                        : "Mata enemigos para llenar la carga.").withStyle(ChatFormatting.GRAY));
                case AVANZADA -> {
                    boolean boss = stack.getOrDefault(ModComponents.BOSS_SLAIN.get(), false);
                    tooltip.add(Component.literal((boss ? "[X] " : "[ ] ") + "Derrotar a un jefe con ella (Wither, Warden, Dragón...)")
                            .withStyle(boss ? ChatFormatting.GREEN : ChatFormatting.RED));
                    if (awakened) tooltip.add(Component.literal("Despierta. Forja su forma final con el Núcleo de Tormenta.")
                            .withStyle(ChatFormatting.GRAY));
                }
                default -> {}
            }
        } else if (stage == Stage.FINAL) {
            // The stored count only reaches 4, because the fifth hit evolves the katana instead of
            // being saved. Math.max keeps the repeat count from going negative.
            int hits = stack.getOrDefault(ModComponents.LIGHTNING_HITS.get(), 0);
            tooltip.add(Component.literal("Rayos de tormenta: ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal("⚡".repeat(hits)).withStyle(ChatFormatting.LIGHT_PURPLE))
                    .append(Component.literal("⚡".repeat(Math.max(0, Stage.LIGHTNING_NEEDED - hits)))
                            .withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(" " + hits + "/" + Stage.LIGHTNING_NEEDED)
                            .withStyle(ChatFormatting.GRAY)));
            tooltip.add(Component.literal("Con la armadura del Dios de la Guerra completa, sostenla en una tormenta...")
                    .withStyle(ChatFormatting.GRAY));
        } else if (stage == Stage.CELESTIAL) {
            tooltip.add(Component.literal("Las puertas no tienen costo. Recargas a la mitad.")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        } else if (stage.isGod()) {
            tooltip.add(Component.literal("Sin recarga. Sin costo. Solo modo creativo.")
                    .withStyle(ChatFormatting.RED));
        }
        tooltip.add(Component.literal("[B] desenvainar  [R] forma  [V] cambiar  [G] puerta")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Any value outside 1 to 5, including 0, yields "-".
     */
    public static String gateName(int gate) {
        return switch (gate) {
            case 1 -> "Primera";
            case 2 -> "Segunda";
            case 3 -> "Tercera";
            case 4 -> "Cuarta";
            case 5 -> "Quinta";
            default -> "-";
        };
    }

    // ---------------------------------------------------------------------
    // Comun: indestructibilidad, carga y evolucion
    // ---------------------------------------------------------------------

    /** Las etapas indestructibles no sufren dano como entidad ni desaparecen en el suelo. */
    @Override
    public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
        // Unbreakable stages ignore every damage source when dropped. Others keep the default
        // behavior.
        return !stage.unbreakable() && super.canBeHurtBy(stack, source);
    }

    @Override
    public int getEntityLifespan(ItemStack stack, Level level) {
        // Lifespan is in ticks, so unbreakable stages effectively never despawn.
        return stage.unbreakable() ? Integer.MAX_VALUE : super.getEntityLifespan(stack, level);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // Progress changes only on the server, and only when a player holds the item.
        if (level.isClientSide || !(entity instanceof Player player)) return;

        // The 1-in-600 rolls below run at this 10-tick cadence, so an average of 6000 ticks, about
        // 5 minutes at 20 ticks per second, passes in a storm before one succeeds.
        if (level.getGameTime() % 10L == 0) {
            refresh(stack, player);
            // Requires the katana in the selected hotbar slot, an active thunderstorm, and open
            // sky above the player's head.
            boolean storm = selected && level.isThundering()
                    && level.canSeeSky(player.blockPosition().above());
            // Etapa Intermedia despierta, en la mano al aire libre bajo la tormenta: a veces evoluciona sola.
            if (storm && stage == Stage.INTERMEDIA
                    && stack.getOrDefault(ModComponents.AWAKENED.get(), false)
                    && level.random.nextInt(600) == 0) {
                // evolve replaces the main-hand item, which is the selected slot checked above.
                evolve(player, (ServerLevel) level,
                        ModItems.KATANA_AVANZADA.get().getDefaultInstance(), Stage.AVANZADA);
            }
            // Etapa Final al aire libre con la armadura del Dios completa: tras cinco rayos pasa a Celestial.
            if (storm && stage == Stage.FINAL && wearsFullArmor(player)
                    && level.random.nextInt(600) == 0) {
                ServerLevel sl = (ServerLevel) level;
                // On the fifth success the count is not stored, because the katana is replaced by
                // a fresh CELESTIAL stack.
                int hits = stack.getOrDefault(ModComponents.LIGHTNING_HITS.get(), 0) + 1;
                if (hits >= Stage.LIGHTNING_NEEDED) {
                    evolve(player, sl, ModItems.KATANA_CELESTIAL.get().getDefaultInstance(), Stage.CELESTIAL);
                } else {
                    // Earlier hits are saved on this stack and shown with a visual bolt and an
                    // action-bar message.
                    stack.set(ModComponents.LIGHTNING_HITS.get(), hits);
                    bolt(sl, player);
                    player.displayClientMessage(Component.literal(
                            "Talnofen absorbe el rayo... " + hits + "/" + Stage.LIGHTNING_NEEDED)
                            .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
                }
            }
        }
    }

    /** Reinicia la carga si cambio de etapa y chequea el despertar. */
    public void refresh(ItemStack stack, Player player) {
        // A stack never refreshed reads −1, which differs from every ordinal. A freshly evolved
        // stack also fails the match, so it starts with zero charge and no flags.
        int chargeStage = stack.getOrDefault(ModComponents.CHARGE_STAGE.get(), -1);
        if (chargeStage != stage.ordinal()) {
            stack.set(ModComponents.CHARGE.get(), 0);
            stack.set(ModComponents.CHARGE_STAGE.get(), stage.ordinal());
            stack.remove(ModComponents.AWAKENED.get());
            stack.remove(ModComponents.BOSS_SLAIN.get());
        }
        // Stages without a charge goal stop after the reset.
        if (stage.chargeNeeded <= 0) return;
        int charge = stack.getOrDefault(ModComponents.CHARGE.get(), 0);
        // AVANZADA also needs BOSS_SLAIN, so a full bar alone does not awaken it.
        boolean ready = charge >= stage.chargeNeeded
                && (stage != Stage.AVANZADA || stack.getOrDefault(ModComponents.BOSS_SLAIN.get(), false));
        boolean was = stack.getOrDefault(ModComponents.AWAKENED.get(), false);
        // Fires only on the change from not awakened to awakened, so the message and sound play
        // once.
        if (ready && !was) {
            stack.set(ModComponents.AWAKENED.get(), true);
            player.displayClientMessage(Component.literal("Talnofen ha despertado...")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
            // A null player makes the server send the sound to everyone nearby, the holder
            // included.
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 0.8F, 1.4F);
        }
    }

    /** Suma carga, limitada a la necesaria, y vuelve a chequear el despertar. */
    public void addCharge(ItemStack stack, Player player, int amount) {
        // The first refresh clears stale data from another stage before adding. The second one
        // awakens if the goal was just reached. For example, INICIAL at 140 plus 25 stores
        // min(150, 165) = 150 and awakens.
        refresh(stack, player);
        if (stage.chargeNeeded <= 0) return;
        int charge = stack.getOrDefault(ModComponents.CHARGE.get(), 0);
        stack.set(ModComponents.CHARGE.get(), Math.min(stage.chargeNeeded, charge + amount));
        refresh(stack, player);
    }

    // ---------------------------------------------------------------------
    // Etapa Final: conversion con los 5 rayos y el Dios completo
    // ---------------------------------------------------------------------

    public static boolean wearsFullArmor(Player player) {
        // An empty slot also fails the instanceof check, so all four armor slots must hold a
        // DiosArmorItem.
        for (ItemStack armor : player.getArmorSlots()) {
            if (!(armor.getItem() instanceof DiosArmorItem)) return false;
        }
        return true;
    }

    private static void bolt(ServerLevel level, Player player) {
        // create can return null. The particles and sound below play either way.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(Vec3.atBottomCenterOf(player.blockPosition()));
            // Rayo solo visual: no hace dano ni prende fuego.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        // Sends 200 sparks around the player's upper body.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 1,
                player.getZ(), 200, 1.0, 1.5, 1.0, 0.5);
        level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 2.0F, 0.8F);
    }

    /**
     * Cambio de etapa: reemplaza la katana de la mano principal conservando
     * encantamientos, envia el efecto de la etapa, lanza un rayo visual y, al
     * pasar a Celestial, cuatro rayos mas alrededor y particulas.
     */
    public static void evolve(Player player, ServerLevel level, ItemStack evolved, Stage to) {
        ItemStack held = player.getMainHandItem();
        // Only the enchantments component is copied. Charge and other progress stay behind, so the
        // new stage starts fresh.
        evolved.set(DataComponents.ENCHANTMENTS, held.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        player.setItemInHand(InteractionHand.MAIN_HAND, evolved);
        // Sends the effect with the target stage's ordinal and the tint from stageTint for that
        // ordinal.
        FxPayload.near(level, FxPayload.EVOLVE, player, player.position(), player.position(),
                to.ordinal(), FxPayload.stageTint(to.ordinal()), 70);
        bolt(level, player);
        if (to == Stage.CELESTIAL) {
            for (int i = 0; i < 4; i++) {
                // Angles 0, π/2, π and 3π/2 place the four bolts 3 blocks away on the +x, +z, −x
                // and −z sides of the player.
                double a = i * Math.PI / 2;
                LightningBolt extra = EntityType.LIGHTNING_BOLT.create(level);
                if (extra != null) {
                    extra.moveTo(player.getX() + Math.cos(a) * 3, player.getY(), player.getZ() + Math.sin(a) * 3);
                    extra.setVisualOnly(true);
                    level.addFreshEntity(extra);
                }
            }
            level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1,
                    player.getZ(), 300, 2.0, 2.0, 2.0, 0.3);
        }
        // Shows the new stage's title in its color on the action bar.
        player.displayClientMessage(Component.literal("Talnofen - " + to.title)
                .withStyle(to.color, ChatFormatting.BOLD), true);
    }
}
