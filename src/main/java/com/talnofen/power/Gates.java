/*
 * Opens and closes a ladder of five gates for a player holding the Talnofen katana, and keeps the
 * progress in the player's PowerData attachment. open raises the gate by one step when the held
 * stage allows it. It then applies that gate's attribute modifiers and plays the animation, visual
 * effect and delayed sounds. close drops back to gate zero and strips the modifiers; unless the
 * gates were opened at no cost, it applies penalties scaled by the highest gate reached. tick runs
 * every server tick to count down exhaustion and cooldowns, sync the HUD, and, while a gate is
 * open, drain hunger and health, time out the fifth gate and shock nearby enemies.
 */
package com.talnofen.power;

import com.talnofen.Config;
import com.talnofen.Talnofen;
import com.talnofen.item.Stage;
import com.talnofen.item.TalnofenKatana;
import com.talnofen.network.AnimPayload;
import com.talnofen.network.FxPayload;
import com.talnofen.network.SyncPayload;
import com.talnofen.registry.ModAttachments;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Puertas: cada puerta abierta aplica modificadores temporales de atributos.
 * Se abren con la katana Talnofen en la mano principal.
 */
public class Gates {

    /**
     * Indexed by gate number, so entry 1 holds the first gate's title.
     */
    public static final String[] NAMES = {"", "Primera Puerta: Raimyaku - Venas de Trueno",
            "Segunda Puerta: Senkō - Destello", "Tercera Puerta: Ranshin - Cuerpo de Tormenta",
            "Cuarta Puerta: Tenretsu - Cielo Partido", "Quinta Puerta: Kaminari - El Rugido de Dios"};

    // Bonificaciones por puerta (índice 0 = sin puerta)
    private static final double[] DAMAGE     = {0, 0.50, 1.00, 1.50, 2.00, 3.00}; // ×(1+valor)
    /**
     * Each table is indexed by gate number 0 to 5, and applyAttributes reads one column; for
     * example, gate 3 gives +70% base movement speed, +10 armor and +8 toughness.
     */
    private static final double[] SPEED      = {0, 0.25, 0.60, 0.70, 0.80, 1.00};
    private static final double[] ATK_SPEED  = {0, 0.30, 0.50, 0.70, 0.80, 1.00};
    private static final double[] ARMOR      = {0, 0, 0, 10, 10, 15};
    private static final double[] TOUGHNESS  = {0, 0, 0, 8, 8, 12};
    /**
     * Only the fifth gate raises max health, by 40 points; open refills health after this is
     * applied, and close clamps health back down.
     */
    private static final double[] HEALTH     = {0, 0, 0, 0, 0, 40};
    private static final double[] JUMP       = {0, 0.1, 0.2, 0.2, 0.3, 0.3};
    private static final double[] SAFE_FALL  = {0, 4, 8, 12, 20, 40};
    /**
     * Food exhaustion added every tick while a costly gate is open; at gate 5 that is 0.10 per
     * tick, or 2.0 per second.
     */
    private static final float[]  HUNGER     = {0, 0.01f, 0.02f, 0.04f, 0.06f, 0.10f};

    /**
     * Length in ticks of a costly fifth gate; tick force-closes the gate when gateTicks reaches
     * this value.
     */
    public static final int GATE5_DURATION = 1200; // 1 minuto

    /**
     * open, close and tick all read and write the same attachment instance for a given player.
     */
    public static PowerData data(Player p) { return p.getData(ModAttachments.POWER.get()); }

    // ---------------- apertura / cierre ----------------

    public static Stage heldStage(Player p) {
        ItemStack stack = p.getMainHandItem();
        // Null when the main hand holds anything other than the katana, and open then does
        // nothing.
        return stack.getItem() instanceof TalnofenKatana k ? k.stage : null;
    }

    private static void msg(Player p, String text, ChatFormatting... style) {
        // The true flag shows the text above the hotbar instead of in chat.
        p.displayClientMessage(Component.literal(text).withStyle(style), true);
    }

    public static void open(ServerPlayer p) {
        PowerData d = data(p);
        Stage stage = heldStage(p);
        if (stage == null) return;
        // Stages without cost skip the recovery wait. The shown seconds round up and overshoot on
        // whole values: 30 ticks left shows 2s, and exactly 20 ticks also shows 2s.
        if (!stage.noCost() && d.exhaustion > 0) {
            msg(p, "Tu cuerpo aún no se recupera (" + (d.exhaustion / 20 + 1) + "s)", ChatFormatting.RED);
            return;
        }
        if (d.gate >= 5) { msg(p, "Todas las puertas están abiertas.", ChatFormatting.DARK_PURPLE); return; }
        // The held stage's maxGate caps progress; the message names the refused gate, one above
        // the current gate.
        if (d.gate >= stage.maxGate) {
            msg(p, "Talnofen (" + stage.title + ") aún no puede abrir la "
                    + TalnofenKatana.gateName(d.gate + 1) + " Puerta.", ChatFormatting.RED);
            return;
        }
        // Gates open one step per call, so reaching gate 3 takes three calls.
        d.gate++;
        d.peakGate = Math.max(d.peakGate, d.gate);
        // Resetting here restarts the fifth gate's timer and the periodic effects in tick from
        // each opening.
        d.gateTicks = 0;
        // The stage held at the latest opening decides whether the whole session is free of cost.
        d.godMode = stage.noCost();
        applyAttributes(p, d.gate);
        // Runs after applyAttributes, so the refill already includes the +40 bonus max health.
        if (d.gate == 5) p.setHealth(p.getMaxHealth()); // la Quinta Puerta te cura del todo

        // At gates 4 and 5, when the config allows it, starts rain with thunder lasting 2400
        // ticks; close restores clear weather based on the peak gate.
        if (d.gate >= 4 && Config.CHANGE_WEATHER.get())
            p.serverLevel().setWeatherParameters(0, 2400, true, true);

        // Animación de la puerta (índice 13..17)
        AnimPayload.send(p, AnimPayload.GATE_FIRST + d.gate - 1);
        // Efecto visual de la puerta
        ServerLevel level = p.serverLevel();
        // Both the tint and the final value taken from GATE_LIFE depend on the gate just opened.
        FxPayload.on(p, FxPayload.GATE_OPEN, d.gate, FxPayload.gateTint(d.gate), GATE_LIFE[d.gate]);
        gateSounds(p, level, d.gate);
    }

    private static final int[] GATE_LIFE = {0, 46, 42, 50, 64, 66};

    // Sonidos de apertura; el impacto principal suena a los 11 ticks
    private static void gateSounds(ServerPlayer p, ServerLevel level, int gate) {
        // The charge sound rises with the gate, from pitch 0.8 at gate 1 to 1.2 at gate 5.
        sound(p, level, SoundEvents.RESPAWN_ANCHOR_CHARGE, 0.7f, 0.7f + 0.1f * gate);
        if (gate == 4) {
            Scheduler.later(7, () -> sound(p, level, SoundEvents.ANVIL_LAND, 0.7f, 0.5f));
        }
        if (gate == 5) {
            // Three heartbeats at ticks 3, 7 and 11 lead into the main impact.
            for (int t : new int[]{3, 7, 11})
                Scheduler.later(t, () -> sound(p, level, SoundEvents.WARDEN_HEARTBEAT, 3f, 0.7f));
        }
        Scheduler.later(11, () -> {
            // Higher gates are louder and deeper: gate 1 plays at volume 0.7 and pitch 1.45, gate
            // 5 at volume 1.5 and pitch 0.85.
            sound(p, level, SoundEvents.TRIDENT_THUNDER.value(), 0.5f + 0.2f * gate, 1.6f - 0.15f * gate);
            sound(p, level,
                    gate == 2 ? SoundEvents.PLAYER_ATTACK_SWEEP : SoundEvents.IRON_DOOR_OPEN,
                    1f, gate == 2 ? 1.5f : 0.8f - 0.06f * gate);
            if (gate == 4) sound(p, level, SoundEvents.GLASS_BREAK, 1.5f, 0.5f);
            if (gate >= 4)
                sound(p, level, SoundEvents.LIGHTNING_BOLT_THUNDER, 3f, gate == 5 ? 0.6f : 0.9f);
        });
    }

    private static void sound(ServerPlayer p, ServerLevel level, SoundEvent s, float vol, float pitch) {
        // Delayed sounds can fire after the player was removed or changed dimension, so they are
        // dropped unless the player is still in the level captured at opening.
        if (!p.isRemoved() && p.level() == level)
            level.playSound(null, p.blockPosition(), s, SoundSource.PLAYERS, vol, pitch);
    }

    public static void close(ServerPlayer p, boolean forced) {
        PowerData d = data(p);
        // With no gate open there is nothing to undo, so calling this with the gates closed has no
        // effect.
        if (d.gate == 0) return;
        // Peak and cost mode are captured before the reset below, because the penalties depend on
        // them.
        int peak = d.peakGate;
        boolean god = d.godMode;

        // Sent before gate is zeroed, because the tint is derived from the gate being closed.
        FxPayload.on(p, FxPayload.GATE_CLOSE, 0, FxPayload.gateTint(d.gate), 16);
        d.gate = 0;
        d.peakGate = 0;
        d.gateTicks = 0;
        // Gate 0 holds zero in every table, so this call only removes the modifiers.
        applyAttributes(p, 0);
        // Removing the fifth gate's +40 max health can leave current health above the new maximum.
        if (p.getHealth() > p.getMaxHealth()) p.setHealth(p.getMaxHealth());
        if (peak >= 4 && Config.CHANGE_WEATHER.get())
            p.serverLevel().setWeatherParameters(6000, 0, false, false);

        if (!god) {
            int duration = 100 * peak; // 5 s por cada nivel de la puerta más alta usada
            // The amplifier peak-1 makes the effect level equal the peak gate. Closing from gate 3
            // gives 300 ticks of Slowness III and Weakness III, plus Mining Fatigue II.
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, peak - 1));
            p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, duration, peak - 1));
            if (peak >= 3) p.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, duration, 1));
            if (peak >= 4) p.addEffect(new MobEffectInstance(MobEffects.HUNGER, duration, 1));
            // Blocks open until tick counts this down, which takes 10 seconds per peak level at 20
            // ticks per second; gate 3 gives 600 ticks.
            d.exhaustion = 200 * peak;
            if (peak == 5) { // la Quinta Puerta deja a medio corazón
                p.setHealth(1f);
                msg(p, "La Quinta Puerta se cierra... tu cuerpo queda a medio corazón.",
                        ChatFormatting.DARK_RED, ChatFormatting.BOLD);
                // Returns early so the generic closing message does not replace the fifth gate's
                // message.
                return;
            }
        }
        // forced only picks the wording; the penalties are the same either way.
        msg(p, forced ? "Las puertas se cerraron solas." : "Las puertas se cierran.", ChatFormatting.GRAY);
    }

    // ---------------- atributos ----------------

    public static void applyAttributes(Player p, int gate) {
        set(p, Attributes.ATTACK_DAMAGE,     "damage",       DAMAGE[gate],    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(p, Attributes.MOVEMENT_SPEED,    "speed",        SPEED[gate],     AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(p, Attributes.ATTACK_SPEED,      "attack_speed", ATK_SPEED[gate], AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(p, Attributes.ARMOR,             "armor",        ARMOR[gate],     AttributeModifier.Operation.ADD_VALUE);
        set(p, Attributes.ARMOR_TOUGHNESS,   "toughness",    TOUGHNESS[gate], AttributeModifier.Operation.ADD_VALUE);
        set(p, Attributes.MAX_HEALTH,        "health",       HEALTH[gate],    AttributeModifier.Operation.ADD_VALUE);
        set(p, Attributes.JUMP_STRENGTH,     "jump",         JUMP[gate],      AttributeModifier.Operation.ADD_VALUE);
        set(p, Attributes.SAFE_FALL_DISTANCE,"safe_fall",    SAFE_FALL[gate], AttributeModifier.Operation.ADD_VALUE);
    }

    private static void set(Player p, net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute,
                            String name, double value, AttributeModifier.Operation op) {
        AttributeInstance inst = p.getAttribute(attribute);
        if (inst == null) return;
        ResourceLocation id = Talnofen.id("gate_" + name);
        // Each attribute uses a fixed id, so removing first lets one call both update and clear a
        // gate bonus. The attribute instance rejects adding an id that is still present.
        inst.removeModifier(id);
        // A zero value leaves no modifier at all. Transient modifiers are not saved with the
        // player.
        if (value != 0) inst.addTransientModifier(new AttributeModifier(id, value, op));
    }

    // ---------------- tick ----------------

    public static void tick(ServerPlayer p) {
        PowerData d = data(p);
        // Enfriamientos siempre (incluso con las puertas cerradas)
        if (d.exhaustion > 0) d.exhaustion--;
        // Cooldowns run down by one per tick whether or not a gate is open, and stop at zero.
        for (int i = 0; i < d.cooldowns.length; i++)
            if (d.cooldowns[i] > 0) d.cooldowns[i]--;

        // Distancia horizontal (al cuadrado) recorrida desde el tick anterior
        double moved = (p.getX() - d.lastX) * (p.getX() - d.lastX)
                + (p.getZ() - d.lastZ) * (p.getZ() - d.lastZ);
        // Updated every tick, even with the gates closed, so movement is always measured over a
        // single tick.
        d.lastX = p.getX();
        d.lastZ = p.getZ();
        // Sincronización con la HUD: cada 5 ticks, o cada tick mientras se carga o se bloquea
        if (p.tickCount % 5 == 0 || d.charging >= 0 || d.guarding) {
            // Remaining ticks of a costly fifth gate; zero otherwise, so the HUD shows no
            // countdown for free or lower gates.
            int left = d.gate == 5 && !d.godMode ? Math.max(0, GATE5_DURATION - d.gateTicks) : 0;
            // Carga: porcentaje. Guardia: 1000 sin costo, si no 1000 + ticks restantes (mínimo 1).
            int hold = -1;
            // Charge is sent as a percentage, so 20 of 40 ticks sends 50; max(1, ...) avoids a
            // division by zero.
            if (d.charging >= 0) hold = d.chargeTicks * 100 / Math.max(1, d.chargeMax);
            else if (d.guarding) {
                Stage st = heldStage(p);
                // A costly guard sends 1000 plus the ticks left out of 200. Holding for 50 ticks
                // sends 1150, and from 199 ticks on the value stays at 1001, above the bare 1000
                // used for a free guard.
                hold = st != null && st.noCost() ? 1000
                        : 1000 + Math.max(1, Katas.MAX_GUARD - d.guardTicks);
            }
            // The cooldown sent belongs to the selected kata, with kata clamped to 0-7 to stay
            // inside the eight-slot array.
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(p,
                    new SyncPayload(d.gate, d.kata, d.cooldowns[Math.max(0, Math.min(7, d.kata))], left,
                            d.exhaustion, hold));
        }
        // Everything below runs only while a gate is open.
        if (d.gate == 0) return;

        // Incremented before the checks, so the first open tick counts as 1 and gate 5 closes on
        // its 1200th tick.
        d.gateTicks++;
        ServerLevel level = p.serverLevel();

        if (!d.godMode) {
            p.causeFoodExhaustion(HUNGER[d.gate]);
            // Daño progresivo de las altas puertas: 1 de vida cada 60 ticks (40 en la Quinta), sin bajar de 4
            if (d.gate >= 4 && d.gateTicks % (d.gate == 5 ? 40 : 60) == 0 && p.getHealth() > 4f)
                p.setHealth(p.getHealth() - 1f);

            // Reaching the limit closes as forced, and the costly-close penalties apply in full.
            if (d.gate == 5 && d.gateTicks >= GATE5_DURATION) { close(p, true); return; }

            if (d.gate == 5 && d.gateTicks % 20 == 0) {
                // Whole seconds left, counting down from 10 at gateTicks 1000; the closing tick
                // returns above before any 0s message.
                int left = (GATE5_DURATION - d.gateTicks) / 20;
                if (left <= 10) msg(p, "La Quinta Puerta se cierra en " + left + "s", ChatFormatting.DARK_PURPLE);
            }
        }

        // Trueno al moverse con puerta 3+
        if (d.gate >= 3 && moved > 0.04 && d.gateTicks % 12 == 0)
            level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.25f, 1.8f);

        // Electrocución de los enemigos cercanos con puerta 4+
        if (d.gate >= 4 && d.gateTicks % (d.gate == 5 ? 20 : 30) == 0) {
            // Uses the attribute value, which already includes the gate's damage multiplier; 10
            // attack damage with a config multiplier of 1 deals 15 per shock.
            float dmg = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.5f
                    * Config.DAMAGE_MULTIPLIER.get().floatValue();
            // The box grows by 20 blocks on every side, and only living hostile entities count.
            List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class,
                    p.getBoundingBox().inflate(20), e -> e instanceof Enemy && e.isAlive());
            int count = 0;
            for (LivingEntity e : enemies) {
                // The count is tested before incrementing, so at most 3 targets are hit (6 at gate
                // 5). They are taken in the order the level returns them, not by distance.
                if (count++ >= (d.gate == 5 ? 6 : 3)) break;
                FxPayload.near(level, FxPayload.STRIKE, e, e.position(), Vec3.ZERO, 1.0,
                        FxPayload.gateTint(d.gate), 10); // rayos en el objetivo
                level.playSound(null, e.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.8f, 1.2f);
                Katas.hit(p, e, dmg);
            }
        }
    }
}
