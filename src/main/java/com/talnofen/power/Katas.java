/*
 * Runs the server side of the katana's eight katas: each player's input, charging, guarding and
 * the attack effects. cycle, toggleSheath, press and release only change the player's PowerData.
 * press either runs a kata through execute, starts a charge (katas 0, 1, 2, 3, 5) or starts the Go
 * guard (kata 4). tick runs each server tick and advances those states: it builds the charge that
 * release later turns into power, drains the guard, and finishes the Yon leap by calling
 * tenrakuImpact on landing. Delayed damage goes through Scheduler callbacks, and every hit goes
 * through hit, which sets the static inKata flag while the damage is applied.
 */
package com.talnofen.power;

import com.talnofen.Config;
import com.talnofen.item.Stage;
import com.talnofen.network.AnimPayload;
import com.talnofen.network.DrawPayload;
import com.talnofen.network.FxPayload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The katas: input handling + execution paths. */
public class Katas {

    /**
     * Indexed by kata number 0 to 7, which is the same index used by KANJI, COOLDOWN and
     * PowerData.cooldowns. Each entry has exactly one colon, and press relies on that when it
     * shows the short name after it.
     */
    public static final String[] NAMES = {
            "Ichi no Kata - Shingetsu: Kurayami Issen",
            "Ni no Kata - Kogetsu: Hibana Shigure",
            "San no Kata - Hangetsu: Raiko Zan",
            "Yon no Kata - Taigetsu: Tenraku",
            "Go no Kata - Tasogare-zuki: Raikyō",
            "Roku no Kata - Rakugetsu: Saigo no Hikari",
            "Nana no Kata - Mayonaka no Tsuki: Kokurai Ranbu",
            "Hi no Kata - Mangetsu: Tsukuyomi no Sabaki"
    };
    /** Kanji for the HUD. */
    public static final String[] KANJI = {"暗闇一閃", "火花時雨", "雷光斬", "天落", "雷鏡",
            "最後の光", "黒雷乱舞", "月読の裁き"};
    /**
     * Base cooldown in ticks for each kata index. execute scales it by charge and enchantment, and
     * endGuard computes kata 4's cooldown without this entry.
     */
    private static final int[] COOLDOWN = {60, 100, 120, 160, 240, 200, 400, 1200};

    /**
     * Ticks of charge needed for full power before Zanshin; chargeMax shrinks it.
     */
    public static final int MAX_CHARGE = 40;
    /**
     * Ticks a guard may be held on stages whose noCost() is false; tick ends the guard at this
     * count.
     */
    public static final int MAX_GUARD = 200;

    private static void msg(ServerPlayer p, String text, ChatFormatting... style) {
        // The true flag puts the text on the action bar rather than in chat, so repeated messages
        // replace each other.
        p.displayClientMessage(Component.literal(text).withStyle(style), true);
    }

    // ─── Input: draw/sheath + katas ───

    /** Cycle the available kata (only the ones the stage has). */
    public static void cycle(ServerPlayer p) {
        // A null stage means no Talnofen is in hand, so input is ignored.
        Stage stage = Gates.heldStage(p);
        if (stage == null) return;
        PowerData d = Gates.data(p);
        // Wraps within the katas this stage has unlocked; for example with stage.katas = 3 and
        // kata 2, (2 + 1) % 3 gives 0.
        d.kata = (d.kata + 1) % stage.katas;
        // Hi can be selected before the Fifth Gate, but press refuses it, so the hint is added
        // here.
        String extra = (d.kata == 7 && d.gate < 5)
                ? "  (requiere la Quinta Puerta)" : "";
        msg(p, NAMES[d.kata] + extra,
                d.kata >= 6 ? ChatFormatting.DARK_PURPLE : ChatFormatting.AQUA);
    }

    /** Charged katas: the more charged, the better the effect. */
    public static boolean chargeable(int k) {
        return k == 0 || k == 1 || k == 2 || k == 3 || k == 5;
    }

    /** Draws or sheathes the katana. */
    public static void toggleSheath(ServerPlayer p) {
        Stage stage = Gates.heldStage(p);
        if (stage == null) return;
        PowerData d = Gates.data(p);
        // Toggled first, so both branches below read the new state.
        d.drawn = !d.drawn;
        ServerLevel level = p.serverLevel();
        if (d.drawn) {
            AnimPayload.send(p, AnimPayload.DRAW);
            level.playSound(null, p.blockPosition(), SoundEvents.ARMOR_EQUIP_NETHERITE.value(),
                    SoundSource.PLAYERS, 1f, 1.7f);
            level.playSound(null, p.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                    SoundSource.PLAYERS, 0.5f, 1.9f);
            // Gate tint if a gate is open
            FxPayload.on(p, FxPayload.DRAW, 1.0, d.gate > 0
                    ? FxPayload.gateTint(d.gate) : FxPayload.stageTint(stage.ordinal()), 11);
            msg(p, "Talnofen desenvainada", stage.color, ChatFormatting.BOLD);
        } else {
            // sheathing cancels any charge or guard
            if (d.charging >= 0) { d.charging = -1; d.chargeTicks = 0; }
            // Goes through endGuard so the guard cooldown is still applied based on how long it
            // was held.
            if (d.guarding) endGuard(p, d, stage);
            AnimPayload.send(p, AnimPayload.SHEATHE);
            level.playSound(null, p.blockPosition(), SoundEvents.ARMOR_EQUIP_IRON.value(),
                    SoundSource.PLAYERS, 1f, 1.9f);
            msg(p, "Talnofen envainada", ChatFormatting.GRAY);
        }
        // Synced in both branches so the client knows the new drawn state.
        DrawPayload.send(p, d.drawn);
    }

    /** Press — if the kata is charged, START charging; otherwise execute at once. */
    public static void press(ServerPlayer p) {
        Stage stage = Gates.heldStage(p);
        if (stage == null) return;
        PowerData d = Gates.data(p);
        // Checked before the drawn test, so a second press while charging or guarding does nothing
        // at all.
        if (d.charging >= 0 || d.guarding) return; // already busy
        if (!d.drawn) {
            msg(p, "Desenvaina primero a Talnofen [B]", ChatFormatting.RED);
            return;
        }
        // The stored index can be past the end if the player switched to a stage with fewer katas,
        // so it falls back to Ichi.
        if (d.kata >= stage.katas) d.kata = 0;
        int k = d.kata;
        if (k == 7 && d.gate < 5) {
            // Hi only answers to the Fifth Gate
            msg(p, "Hi no Kata solo responde con la Quinta Puerta abierta.",
                    ChatFormatting.DARK_PURPLE);
            return;
        }
        // Cooldowns are in ticks; the message rounds up to whole seconds at 20 ticks each, for
        // example 45 ticks shows 45 / 20 + 1 = 3s.
        if (d.cooldowns[k] > 0) {
            msg(p, NAMES[k].split(":")[1].trim() + " en recarga: "
                    + (d.cooldowns[k] / 20 + 1) + "s", ChatFormatting.GRAY);
            return;
        }
        if (chargeable(k)) {
            d.charging = k;
            d.chargeTicks = 0;
            // The charge target is read once at press, so changing the Zanshin enchantment
            // mid-charge does not change it.
            d.chargeMax = chargeMax(p);
            AnimPayload.send(p, AnimPayload.CHARGE);
            p.serverLevel().playSound(null, p.blockPosition(),
                    SoundEvents.TRIDENT_RIPTIDE_1.value(), SoundSource.PLAYERS, 0.6f, 1.6f);
            return;
        }
        if (k == 4) {
            // Guard is a state held until release
            d.guarding = true;
            d.guardTicks = 0;
            // Turns the mirror on at once; tick keeps it at 2 for as long as the guard is held.
            d.mirrorTicks = 2;
            AnimPayload.send(p, AnimPayload.GUARD);
            p.serverLevel().playSound(null, p.blockPosition(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1f, 1.8f);
            return;
        }
        // Katas that are neither chargeable nor Go (6 and 7) fire at once with zero power.
        execute(p, stage, k, 0f);
    }

    /** Release — fires the charge OR ends the guard. */
    public static void release(ServerPlayer p) {
        PowerData d = Gates.data(p);
        Stage stage = Gates.heldStage(p);
        if (d.charging >= 0) {
            int k = d.charging;
            // Power is the filled fraction, for example 20 of 40 ticks gives 0.5; the min caps it
            // at 1.
            float power = Math.min(1f, (float) d.chargeTicks / d.chargeMax);
            d.charging = -1;
            d.chargeTicks = 0;
            // The charge is still cleared, so a blade that left the hand just resets the animation
            // and fires nothing.
            if (stage == null) { AnimPayload.send(p, AnimPayload.STOP); return; }
            execute(p, stage, k, power);
        } else if (d.guarding) {
            // Guard release passes a possibly null stage; endGuard then uses INICIAL for the
            // cooldown.
            endGuard(p, d, stage);
        }
    }

    /**
     * Shared by release, toggleSheath and tick, so every way a guard can end clears the same
     * fields and sets the same cooldown.
     */
    private static void endGuard(ServerPlayer p, PowerData d, Stage stage) {
        d.guarding = false;
        d.mirrorTicks = 0;
        int held = d.guardTicks;
        d.guardTicks = 0;
        AnimPayload.send(p, AnimPayload.STOP);
        if (stage == null) stage = Stage.INICIAL;
        // The longer the guard was held, the longer the cooldown
        int cd = withTsukiakari(p, 60 + held / 2);
        // God stages get a flat 5 ticks and Celestial halves the value, the same rule execute
        // uses.
        d.cooldowns[4] = stage.isGod() ? 5 : (stage == Stage.CELESTIAL ? cd / 2 : cd);
        p.serverLevel().playSound(null, p.blockPosition(),
                SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.8f, 1.6f);
    }

    /** Executes a kata; power ∈ [0,1] comes from the charge. */
    private static void execute(ServerPlayer p, Stage stage, int k, float power) {
        PowerData d = Gates.data(p);
        // Every kata scales from the player's current attack damage times the configured
        // multiplier.
        float base = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE)
                * Config.DAMAGE_MULTIPLIER.get().floatValue();
        ServerLevel level = p.serverLevel();

        // Gate 3 enables block breaking for San and for Nana's closing San; Yon and Hi receive
        // PowerData to store state or read godMode.
        switch (k) {
            case 0 -> ichi(p, level, base, power);
            case 1 -> ni(p, level, base, power);
            case 2 -> san(p, base, d.gate >= 3, power);
            case 3 -> yon(p, d, base, power);
            // Go (4) is handled in press/release (immediate defense)
            case 5 -> roku(p, level, base, power);
            case 6 -> nana(p, level, base, d.gate >= 3);
            case 7 -> hi(p, level, base, d);
            default -> {
            }
        }
        // Charge makes cooldowns longer: full power multiplies the base by 1.5, so Yon's 160
        // becomes 240 before Tsukiakari.
        int cd = withTsukiakari(p, (int) (COOLDOWN[k] * (1f + power * 0.5f)));
        d.cooldowns[k] = stage.isGod() ? 5 : (stage == Stage.CELESTIAL ? cd / 2 : cd);
        // Animation id equals the kata index; the draw and sheath animations use 11 and 12, and 9
        // and 10 start a charge or guard.
        AnimPayload.send(p, k);
    }

    // ─── Helpers ───

    public static boolean inKata = false;

    /** Hit that bypasses the target's invulnerability frames (only in katas). */
    public static boolean hit(ServerPlayer p, LivingEntity target, float damage) {
        // Self and dead targets are skipped, and false is returned without touching the flag.
        if (target == p || !target.isAlive()) return false;
        // Clears the hurt cooldown so the rapid multi-hits of Ni and Nana all land instead of
        // being absorbed.
        target.invulnerableTime = 0;
        // The flag is static and shared by all players, and it is true only during this hurt call.
        // The finally block resets it even if hurt throws.
        inKata = true;
        try {
            return target.hurt(p.damageSources().playerAttack(p), damage);
        } finally {
            inKata = false;
        }
    }

    /**
     * Each Tsukiakari level cuts 15%, up to three levels (45%). The result is truncated to int, so
     * level 2 turns 200 ticks into about 140.
     */
    private static int withTsukiakari(ServerPlayer p, int cooldown) {
        int lvl = com.talnofen.registry.ModEnchantments.level(p.level(),
                p.getMainHandItem(), com.talnofen.registry.ModEnchantments.TSUKIAKARI);
        return (int) (cooldown * (1f - 0.15f * Math.min(3, lvl)));
    }

    /** Charge required for the maximum: Zanshin lowers it. */
    private static int chargeMax(ServerPlayer p) {
        // Each Zanshin level cuts 25%, up to two levels: 40 ticks becomes 30 at level 1 and 20 at
        // level 2.
        int lvl = com.talnofen.registry.ModEnchantments.level(p.level(),
                p.getMainHandItem(), com.talnofen.registry.ModEnchantments.ZANSHIN);
        return (int) (MAX_CHARGE * (1f - 0.25f * Math.min(2, lvl)));
    }

    /** Living entities to attack (anything but the player/stands/friends). */
    public static List<LivingEntity> targets(ServerPlayer p, AABB box) {
        // Excludes the caster, dead entities, armor stands, team allies and the caster's own tamed
        // animals.
        return p.level().getEntitiesOfClass(LivingEntity.class, box, e -> e != p
                && e.isAlive()
                && !(e instanceof ArmorStand)
                && !e.isAlliedTo(p)
                && !(e instanceof net.minecraft.world.entity.TamableAnimal t
                && t.isOwnedBy(p)));
    }

    /** Visual lightning bolt: only rendered, does not burn nor damage. */
    public static void visualBolt(ServerLevel level, Vec3 pos) {
        // create can return null, hence the check; setVisualOnly makes the bolt only a visual.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(pos.x, pos.y, pos.z);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
    }

    /** Distance from a point to a segment A-B in 3D. */
    private static double distToSegment(Vec3 p, Vec3 a, Vec3 b) {
        // Projects p onto the line through A and B and clamps the parameter to [0,1], so points
        // beyond the ends measure to the nearest endpoint.
        Vec3 ab = b.subtract(a);
        double len2 = ab.lengthSqr();
        // A near-zero segment, as when Ichi did not move, falls back to plain distance to A and
        // avoids dividing by zero.
        if (len2 < 1e-6) return p.distanceTo(a);
        double t = Mth.clamp(p.subtract(a).dot(ab) / len2, 0, 1);
        return p.distanceTo(a.add(ab.scale(t)));
    }

    /**
     * Refuses air and any block with a block entity, so containers and their contents are never
     * destroyed.
     */
    private static boolean breakable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || level.getBlockEntity(pos) != null) return false;
        float hardness = state.getDestroySpeed(level, pos);
        // A negative hardness marks an unbreakable block, and obsidian's hardness is 50, so both
        // fail this test.
        return hardness >= 0 && hardness < 50f; // no bedrock nor obsidian...
    }

    /** Horizontal look direction. */
    private static Vec3 flatLook(ServerPlayer p) {
        Vec3 look = p.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z);
        // When looking straight up or down the flat vector is nearly zero, so +Z is used instead
        // of normalizing it.
        return flat.lengthSqr() < 0.0001 ? new Vec3(0, 0, 1) : flat.normalize();
    }

    // ─── ICHI: Shingetsu (teleport + lightning line) ───

    private static void ichi(ServerPlayer p, ServerLevel level, float base, float power) {
        // power scales the traversed distance and the lightning line
        Vec3 start = p.position();
        // Ichi travels flat along the look direction, so pitch never carries the player into the
        // ground or the air.
        Vec3 dir = flatLook(p);
        Vec3 end = start;
        // Reach is 10 blocks uncharged and 30 at full power; it is probed every half block, so
        // power 0.5 gives 20 blocks and 40 probes.
        double reach = 10 + 20 * power;
        for (double t = 0.5; t <= reach; t += 0.5) {
            Vec3 next = start.add(dir.scale(t));
            // Stops at the first position where the moved hitbox would collide, so end is the last
            // free spot and the teleport never goes into a wall.
            if (!level.noCollision(p, p.getBoundingBox().move(next.subtract(start)))) break;
            end = next;
        }
        // lightning line over the traversed path
        Vec3 mid = new Vec3(0, 1, 0);
        // The hit radius around the path: 2.2 blocks uncharged, 3.7 at full power.
        double width = 2.2 + 1.5 * power;
        for (LivingEntity e : targets(p, new AABB(start, end).inflate(width, 2, width))) {
            // Distance is measured from each entity's body middle to the path raised one block, so
            // the search box is only a cheap first pass.
            if (distToSegment(e.position().add(0, e.getBbHeight() / 2, 0), start.add(mid),
                    end.add(mid)) < width) {
                hit(p, e, base * 2f * (1f + 1.5f * power));
                FxPayload.near(level, FxPayload.CUT, e,
                        e.position().add(0, e.getBbHeight() / 2, 0), dir, 0.8 + power,
                        FxPayload.BLUE, 9);
            }
        }
        FxPayload.near(level, FxPayload.IAI, p, start, end, power, FxPayload.BLUE, 18);
        // Damage is dealt before the teleport, while the path still runs from the old position.
        p.connection.teleport(end.x, end.y, end.z, p.getYRot(), p.getXRot());
        // Resetting fall distance keeps the jump from turning into fall damage.
        p.fallDistance = 0f;
        level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 0.7f, 1.8f);
        level.playSound(null, p.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS, 1f, 0.7f);
    }

    // ─── NI: Kogetsu — Hibana Shigure (burst + finisher explosion; more charge, more time) ───

    private static void ni(ServerPlayer p, ServerLevel level, float base, float power) {
        Vec3 dir = p.getLookAngle();
        List<LivingEntity> victims = new ArrayList<>();
        double range = 5 + 4 * power;
        // Full power gives 25 hits over 9 blocks; power 0.5 gives 10 + 7 = 17 hits over 7 blocks.
        int hits = 10 + (int) (15 * power);
        for (LivingEntity e : targets(p, p.getBoundingBox().inflate(range))) {
            Vec3 to = e.position().subtract(p.position());
            // Anyone within 3 blocks is caught whatever the angle; farther targets must lie within
            // about 72 degrees of the look (dot above 0.3).
            if (to.lengthSqr() < 9 || to.normalize().dot(dir) > 0.3) victims.add(e);
        }
        // The burst: scattered hits
        Scheduler.repeat(0, step -> {
            if (p.isRemoved()) return false;
            for (LivingEntity e : victims) {
                if (!e.isAlive()) continue;
                hit(p, e, base * 0.4f);
                FxPayload.near(level, FxPayload.CUT, e,
                        e.position().add(0, e.getBbHeight() / 2, 0), dir, 0.4 + 0.5 * power,
                        FxPayload.BLUE, 6);
            }
            if (step % 2 == 0) level.playSound(null, p.blockPosition(),
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 0.6f, 1.6f + step * 0.03f);
            // Runs until the step count passes hits; the finisher below is timed at hits + 25
            // ticks to land after it.
            return step < hits;
        });
        // Vortices around those hit + finisher after the burst
        for (LivingEntity e : victims) {
            FxPayload.near(level, FxPayload.MARK, e, e.position(), dir, e.getBbHeight(),
                    FxPayload.BLUE, hits + 25);
        }
        // The finisher hits each surviving victim hard, then deals splash damage to anyone near
        // it, which can include other victims.
        Scheduler.later(hits + 25, () -> {
            if (p.isRemoved()) return;
            for (LivingEntity e : victims) {
                if (!e.isAlive()) continue;
                FxPayload.near(level, FxPayload.BURST, e,
                        e.position().add(0, e.getBbHeight() / 2, 0), dir, 1.8 + 1.5 * power,
                        FxPayload.BLUE, 15);
                hit(p, e, base * 1.5f * (1f + power));
                for (LivingEntity near : targets(p, e.getBoundingBox().inflate(2 + 2 * power))) {
                    if (near != e) hit(p, near, base * 0.6f);
                }
            }
            level.playSound(null, p.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.PLAYERS, 0.8f, 1.5f);
        });
    }

    // ─── SAN: Hangetsu — Raiko Zan (cone line that breaks blocks; more charge, more time) ───

    /** Uncharged San. */
    public static void san(ServerPlayer p, float base, boolean breakBlocks) {
        san(p, base, breakBlocks, 0f);
    }

    public static void san(ServerPlayer p, float base, boolean breakBlocks, float power) {
        san(p, base, breakBlocks, power, FxPayload.BLUE);
    }

    private static void san(ServerPlayer p, float base, boolean breakBlocks, float power, int tint) {
        ServerLevel level = p.serverLevel();
        Vec3 origin = p.getEyePosition().add(0, -0.3, 0);
        Vec3 dir = p.getLookAngle().normalize();
        // right is the horizontal axis across the look; looking straight up or down makes the
        // cross product zero, so world X is used.
        Vec3 right = dir.cross(new Vec3(0, 1, 0));
        right = right.lengthSqr() < 0.0001 ? new Vec3(1, 0, 0) : right.normalize();
        Vec3 side = right;
        // Entity ids already damaged; the cone moves forward in 2-block steps and overlapping
        // boxes would otherwise hit the same target again.
        Set<Integer> alreadyHit = new HashSet<>();
        // Blocks break only if the caller asked for it and the server config allows it.
        boolean canBreak = breakBlocks && Config.BREAK_BLOCKS.get();

        level.playSound(null, p.blockPosition(), SoundEvents.TRIDENT_THUNDER.value(),
                SoundSource.PLAYERS, 1f, 1.3f);
        // Range scanned upfront: so the line shows the length it will really have
        int steps = 0;
        // Up to 30 steps of 2 blocks at full power (reaching about 60 blocks), or 15 uncharged.
        // Without breaking, the scan stops at the first solid block so the effect's length
        // matches.
        int most = 15 + (int) (15 * power);
        for (; steps < most; steps++) {
            BlockPos bp = BlockPos.containing(origin.add(dir.scale(2.0 + steps * 2.0)));
            if (!canBreak && !level.getBlockState(bp).getCollisionShape(level, bp).isEmpty()) break;
        }
        FxPayload.near(level, FxPayload.CRESCENT, p, origin, dir, 2.5 + 2.5 * power, tint,
                steps + 7);
        Scheduler.repeat(0, step -> {
            // Step positions match the scan above, so the damage stops where the visual line ends.
            Vec3 center = origin.add(dir.scale(2.0 + step * 2.0));
            if (!canBreak && !level.getBlockState(BlockPos.containing(center))
                    .getCollisionShape(level, BlockPos.containing(center)).isEmpty()) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y, center.z,
                        30, 0.5, 0.5, 0.5, 0.5);
                return false; // obstacle reached
            }
            // Width: curved fan
            double half = 2.5 + 2.5 * power;
            for (double s = -half; s <= half; s += 0.25) {
                // Pulls points back along the look by s² × 0.45 / half, so the edges trail behind
                // the centre; with half = 2.5 the tips sit 1.125 blocks back, giving a crescent.
                Vec3 pt = center.add(side.scale(s)).subtract(dir.scale(s * s * 0.18 * 2.5 / half));
                // destroy breakable blocks along the arc
                if (canBreak) {
                    BlockPos bp = BlockPos.containing(pt);
                    // Blocks are dropped without items, following the false flag passed to
                    // destroyBlock.
                    if (breakable(level, bp)) level.destroyBlock(bp, false);
                }
            }
            // Damage around the center (once per entity)
            for (LivingEntity e : targets(p, new AABB(center, center).inflate(half + 0.5, 1.5 + power, half + 0.5))) {
                if (alreadyHit.add(e.getId())) {
                    hit(p, e, base * 2.5f * (1f + 1.5f * power));
                    FxPayload.near(level, FxPayload.CUT, e,
                            e.position().add(0, e.getBbHeight() / 2, 0), dir, 1f + power, tint, 9);
                }
            }
            // Also stops once the caster has left the world, so a logged-out player's cone does
            // not keep breaking blocks.
            return step < 15 + (int) (15 * power) && !p.isRemoved();
        });
    }

    // ─── YON: Taigetsu — Tenraku (leap + impact; more charge = higher leap and AoE) ───

    private static void yon(ServerPlayer p, PowerData d, float base, float power) {
        Vec3 dir = flatLook(p);
        // Lift goes from 1.5 to 2.3 with power, plus a small forward push; hurtMarked makes the
        // server send the new velocity to the client.
        p.setDeltaMovement(dir.x * 0.6, 1.5 + 0.8 * power, dir.z * 0.6);
        p.hurtMarked = true;
        // Starts an 80-tick window in which tick waits for the landing; if the player never lands
        // or enters water the window expires and no impact happens.
        d.tenrakuTicks = 80; // waits for the fall
        // Damage and power are saved now because the impact runs later from tick, not from
        // execute.
        d.tenrakuDamage = base * 3f * (1f + 1.5f * power);
        d.tenrakuPower = power;
        FxPayload.near(p.serverLevel(), FxPayload.LEAP, p, p.position(), dir, 1f + power,
                FxPayload.BLUE, 14);
        p.serverLevel().playSound(null, p.blockPosition(),
                SoundEvents.TRIDENT_RIPTIDE_3.value(), SoundSource.PLAYERS, 1f, 1f);
    }

    private static void tenrakuImpact(ServerPlayer p, PowerData d) {
        ServerLevel level = p.serverLevel();
        Vec3 pos = p.position();
        // Radius is 6 blocks uncharged and 12 at full power; the search box reaches only 3 blocks
        // vertically.
        double radius = 6 + 6 * d.tenrakuPower;
        FxPayload.near(level, FxPayload.IMPACT, p, pos, p.getLookAngle(), radius,
                FxPayload.BLUE, 46);
        level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 3f, 0.8f);
        level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT,
                SoundSource.PLAYERS, 2f, 0.6f);
        level.playSound(null, p.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 1.2f, 0.7f);

        for (LivingEntity e : targets(p, p.getBoundingBox().inflate(radius, 3, radius))) {
            hit(p, e, d.tenrakuDamage);
            // Knocks each target outward from the landing point; a target standing exactly on that
            // point gives a zero vector, and normalize leaves it with no horizontal push.
            Vec3 push = e.position().subtract(pos).normalize().scale(1.2);
            e.push(push.x, 0.6, push.z);
            e.hurtMarked = true;
        }
        // Crater: half-sphere of destroyed blocks below the player
        if (Config.BREAK_BLOCKS.get()) {
            BlockPos center = p.blockPosition();
            // Crater radius 3 uncharged, 5 at full power (3 + round(2)).
            int r = 3 + Math.round(2 * d.tenrakuPower);
            for (int x = -r; x <= r; x++)
                for (int y = -r; y <= 0; y++)
                    for (int z = -r; z <= r; z++) {
                        // y counts double, so the bowl is half as deep as it is wide; with r = 3,
                        // y = -2 gives 8 and allows only x² + z² <= 1.
                        if (x * x + y * y * 2 + z * z > r * r) continue;
                        BlockPos bp = center.offset(x, y - 1, z);
                        // y = 0 is the layer right under the feet (offset by y - 1); there it is
                        // trimmed to a diamond, so the rim is not a square.
                        if (y == 0 && Math.abs(x) + Math.abs(z) > r) continue;
                        // The 85% chance leaves scattered blocks so the crater looks rough.
                        if (breakable(level, bp) && level.random.nextFloat() < 0.85f) {
                            level.destroyBlock(bp, false);
                        }
                    }
        }
        p.fallDistance = 0f;
        // Clearing the counter ends the Tenraku, so the impact fires only once per leap.
        d.tenrakuTicks = 0;
    }

    // ─── GO: Raikyō counter-attack ───

    /** Counter-attack against the attacker. */
    public static void reflect(ServerPlayer p, LivingEntity attacker, float incoming) {
        ServerLevel level = p.serverLevel();
        Vec3 chest = p.position().add(0, 1.1, 0);
        // The effect reaches a nearby attacker; otherwise it stays on the player
        boolean near = attacker != null && attacker != p
                && attacker.distanceToSqr(p) < 1024;
        FxPayload.near(level, FxPayload.REFLECT, p, chest,
                near ? attacker.position().add(0, attacker.getBbHeight() / 2, 0) : chest, 1.0,
                FxPayload.BLUE, 9);
        level.playSound(null, p.blockPosition(), SoundEvents.SHIELD_BLOCK,
                SoundSource.PLAYERS, 1f, 1.5f);
        if (attacker != null && attacker != p && attacker.distanceToSqr(p) < 1024) {
            float base = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    * Config.DAMAGE_MULTIPLIER.get().floatValue();
            // The counter deals twice the player's base damage plus twice the incoming hit, so a
            // 5-damage hit adds 10.
            hit(p, attacker, base * 2f + incoming * 2f);
        }
    }

    // ─── ROKU: Rakugetsu — Saigo no Hikari ───

    /** Uncharged Roku. */
    public static void roku(ServerPlayer p, ServerLevel level, float base) {
        roku(p, level, base, 0f);
    }

    public static void roku(ServerPlayer p, ServerLevel level, float base, float power) {
        roku(p, level, base, power, FxPayload.GOLD);
    }

    private static void roku(ServerPlayer p, ServerLevel level, float base, float power, int tint) {
        Vec3 start = p.getEyePosition();
        // Beam length is 48 blocks uncharged and 96 at full power.
        Vec3 end = start.add(p.getLookAngle().scale(48 + 48 * power));
        for (LivingEntity e : targets(p, new AABB(start, end).inflate(1.5 + 1.2 * power))) {
            AABB bb = e.getBoundingBox().inflate(0.8 + 1.2 * power);
            // Each target's hitbox is enlarged by 0.8 to 2 blocks, so the ray counts as hitting
            // when it passes near a target, or when the target already encloses the eye.
            if (bb.contains(start) || bb.clip(start, end).isPresent()) {
                // Damage multiplier runs from 4x base uncharged to 12x base at full power.
                hit(p, e, base * 4f * (1f + 2f * power));
                FxPayload.near(level, FxPayload.BURST, e,
                        e.position().add(0, e.getBbHeight() / 2, 0), start, 1.3 + power, tint, 12);
            }
        }
        FxPayload.near(level, FxPayload.BEAM, p, start.add(0, -0.25, 0), end, power, tint, 16);
        // "Recoil" for the cinematographic feeling
        Vec3 back = p.getLookAngle().scale(-0.6);
        // A small backward and upward shove; hurtMarked forces the velocity update to the client.
        p.push(back.x, 0.1, back.z);
        p.hurtMarked = true;
        level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 1.2f, 1.4f);
    }

    // ─── NANA: Kokurai Ranbu ───

    private static void nana(ServerPlayer p, ServerLevel level, float base, boolean gate3) {
        level.playSound(null, p.blockPosition(), SoundEvents.WITHER_SHOOT,
                SoundSource.PLAYERS, 0.8f, 0.6f);
        // 32 ticks of slashes, then the finishers
        Scheduler.repeat(0, step -> {
            // Each step stops the dance at once if the caster died or left the world, so no
            // finishers fire.
            if (p.isRemoved() || !p.isAlive()) return false;
            // Targets are re-queried every step, so enemies that walk into the 10-block area join
            // the dance.
            List<LivingEntity> near = targets(p, p.getBoundingBox().inflate(10, 4, 10));
            // Slashes in all directions
            if (step % 2 == 0) {
                FxPayload.near(level, FxPayload.DANCE, p, p.position(), p.getLookAngle(), 6.0,
                        FxPayload.BLACK, 8);
                for (LivingEntity e : near) {
                    hit(p, e, base * 0.6f);
                    FxPayload.near(level, FxPayload.CUT, e,
                            e.position().add(0, e.getBbHeight() / 2, 0), p.getLookAngle(), 0.8,
                            FxPayload.BLACK, 7);
                }
                level.playSound(null, p.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                        SoundSource.PLAYERS, 0.5f, 0.6f + level.random.nextFloat() * 0.6f);
            }
            // Shunshin between targets
            if (step % 6 == 0 && !near.isEmpty()) {
                LivingEntity e = near.get(level.random.nextInt(near.size()));
                Vec3 behind = e.position().add(e.getLookAngle().multiply(-1.5, 0, -1.5));
                if (level.noCollision(p, p.getBoundingBox().move(behind.subtract(p.position())))) {
                    FxPayload.near(level, FxPayload.BLINK, p, p.position(), behind, 1.0,
                            FxPayload.BLACK, 10);
                    p.connection.teleport(behind.x, behind.y, behind.z,
                            p.getYRot(), p.getXRot());
                    p.fallDistance = 0f;
                }
            }
            // Finishers: the final San and Roku come WITH the dance
            if (step == 32) {
                // Finishers reuse San with tint BLACK and Roku with tint PURPLE at zero power.
                // Block breaking follows the gate-3 flag Nana was given.
                san(p, base, gate3, 0f, FxPayload.BLACK);
                roku(p, level, base, 0f, FxPayload.PURPLE);
                return false;
            }
            return true;
        });
    }

    // ─── HI: Mangetsu — Tsukuyomi no Sabaki ───

    private static void hi(ServerPlayer p, ServerLevel level, float base, PowerData d) {
        // The 40 × 20 × 40 area is captured once; only these entities receive the final strike at
        // step 40.
        List<LivingEntity> victims = targets(p, p.getBoundingBox().inflate(40, 20, 40));
        // Levitate, freeze and mark the victims
        for (LivingEntity e : victims) {
            e.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 40, 1));
            // Slowness at amplifier 255 pins targets in place for three seconds while levitation
            // lifts them.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 255));
            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 80, 0));
            FxPayload.near(level, FxPayload.LIFT, e, e.position(), Vec3.ZERO, 1.0,
                    FxPayload.MOONLIGHT, 42);
        }
        level.playSound(null, p.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                SoundSource.PLAYERS, 3f, 0.5f);

        Vec3 c = p.position();
        // Direction in front of the player (toward the look, slightly up)
        Vec3 moon = flatLook(p).scale(0.86).add(0, 0.5, 0).normalize();
        FxPayload.near(level, FxPayload.MOON, p, c, moon, 1.0, FxPayload.MOONLIGHT, 95);
        level.playSound(null, p.blockPosition(), SoundEvents.BELL_RESONATE,
                SoundSource.PLAYERS, 3f, 0.6f);
        Scheduler.repeat(0, step -> {
            if (step == 40) {
                for (LivingEntity e : victims) {
                    if (!e.isAlive()) continue;
                    FxPayload.near(level, FxPayload.PILLAR, e, e.position(), moon, 1.0,
                            FxPayload.MOONLIGHT, 30);
                    hit(p, e, base * 15f);
                }
                level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                        SoundSource.PLAYERS, 4f, 0.5f);
                level.playSound(null, p.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                        SoundSource.PLAYERS, 2f, 0.6f);
                return false;
            }
            // Before step 40 the repeat continues only while the caster is in the world; if the
            // caster leaves early, the strike never happens.
            return !p.isRemoved();
        });
        // Afterwards the gates close (not in god mode)
        Scheduler.later(60, () -> {
            if (!p.isRemoved() && !d.godMode) Gates.close(p, true);
        });
    }

    /** Stage of a katana carried in the hotbar (-1 if none, or if one is held in hand). */
    public static int carriedStage(Player p) {
        // A katana in either hand means it is in use, so the carried state reports none.
        if (p.getMainHandItem().getItem() instanceof com.talnofen.item.TalnofenKatana) return -1;
        if (p.getOffhandItem().getItem() instanceof com.talnofen.item.TalnofenKatana) return -1;
        // Only hotbar slots 0 to 8 are checked, and the first katana found gives the stage.
        for (int i = 0; i < 9; i++) {
            if (p.getInventory().getItem(i).getItem()
                    instanceof com.talnofen.item.TalnofenKatana k) return k.stage.ordinal();
        }
        return -1;
    }

    // ─── Tick: charging, defense, tenraku ───

    private static final net.minecraft.resources.ResourceLocation CHARGE_SLOW =
            com.talnofen.Talnofen.id("charge_slow");

    public static void tick(ServerPlayer p) {
        PowerData d = Gates.data(p);
        ServerLevel level = p.serverLevel();
        Stage stage = Gates.heldStage(p);
        // If the katana left the hand while drawn, the drawn flag is cleared and the client is
        // told.
        if (d.drawn && stage == null) {
            d.drawn = false; // katana left the hand: automatic sheath
            DrawPayload.send(p, false);
        }
        int carried = carriedStage(p);
        // The carried stage is sent only when it changes, not every tick.
        if (carried != d.carried) {
            d.carried = carried;
            com.talnofen.network.CarryPayload.send(p, carried);
        }

        net.minecraft.world.entity.ai.attributes.AttributeInstance speed =
                p.getAttribute(Attributes.MOVEMENT_SPEED);

        // Charging: tick up, sound by stages, slow down
        if (d.charging >= 0) {
            if (stage == null || !p.isAlive()) {
                d.charging = -1;
                d.chargeTicks = 0;
                AnimPayload.send(p, AnimPayload.STOP);
            } else {
                // chargeTicks stops at chargeMax, so holding longer never pushes power above 1.
                d.chargeTicks = Math.min(d.chargeMax, d.chargeTicks + 1);
                float power = (float) d.chargeTicks / d.chargeMax;
                // A chime every 5 ticks rises in pitch with the charge and stops once full; a
                // thunder sound plays one tick before full.
                if (d.chargeTicks % 5 == 0 && d.chargeTicks < d.chargeMax) {
                    level.playSound(null, p.blockPosition(),
                            SoundEvents.NOTE_BLOCK_CHIME.value(),
                            SoundSource.PLAYERS,
                            0.4f, 0.6f + power * 1.2f);
                }
                if (d.chargeTicks == d.chargeMax - 1) {
                    level.playSound(null, p.blockPosition(),
                            SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 0.6f, 1.8f);
                }
                // ADD_MULTIPLIED_TOTAL with -0.5 halves movement speed while charging. The
                // hasModifier check keeps the same id from being added twice.
                if (speed != null && !speed.hasModifier(CHARGE_SLOW)) {
                    speed.addTransientModifier(new net.minecraft.world.entity.ai.attributes.
                            AttributeModifier(CHARGE_SLOW, -0.5,
                            net.minecraft.world.entity.ai.attributes.AttributeModifier.
                                    Operation.ADD_MULTIPLIED_TOTAL));
                }
            }
        }
        // Runs every tick, so the slowdown is removed however the charge ended: release,
        // sheathing, death or losing the blade.
        if (d.charging < 0 && speed != null && speed.hasModifier(CHARGE_SLOW)) {
            speed.removeModifier(CHARGE_SLOW);
        }

        // Defense: constant drain (stages without cost guard for free)
        if (d.guarding) {
            boolean unlimited = stage != null && stage.noCost();
            // Order matters: a null stage or death ends the guard first; otherwise the 200-tick
            // limit applies only to stages that have a cost.
            if (stage == null || !p.isAlive() || (!unlimited && d.guardTicks >= MAX_GUARD)) {
                endGuard(p, d, stage);
                if (stage != null) msg(p, "Raikyō se agotó.", ChatFormatting.GRAY);
            } else {
                d.guardTicks++;
                d.mirrorTicks = 2; // mirror stays active while held
                // The drain costs hunger: 0.04 exhaustion per tick, about 8 over the full 200
                // ticks.
                if (!unlimited) p.causeFoodExhaustion(0.04f);
                if (d.guardTicks % 20 == 0) {
                    level.playSound(null, p.blockPosition(), SoundEvents.BEACON_AMBIENT,
                            SoundSource.PLAYERS, 0.6f, 1.6f);
                }
            }
        }
        // Once the guard ends the mirror fades over its last two ticks; endGuard sets it straight
        // to 0.
        if (d.mirrorTicks > 0 && !d.guarding) d.mirrorTicks--;

        // Tenraku: tracks the fall and strikes at impact
        if (d.tenrakuTicks > 0) {
            d.tenrakuTicks--;
            // Counts ticks since the leap: the first tick after yon gives elapsed 1.
            int elapsed = 80 - d.tenrakuTicks;
            if (elapsed == 10) {
                // At tick 10 the upward motion is replaced by a fast dive of -2.5 while horizontal
                // drift is kept.
                p.setDeltaMovement(p.getDeltaMovement().x, -2.5, p.getDeltaMovement().z);
                p.hurtMarked = true;
            }
            if (elapsed > 3 && elapsed % 2 == 0) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        p.getX(), p.getY(), p.getZ(), 5, 0.3, 0.3, 0.3, 0.1);
            }
            // The elapsed > 10 check keeps the ground contact at take-off from triggering the
            // impact before the player has left the ground.
            if (elapsed > 10 && (p.onGround() || p.isInWater())) {
                tenrakuImpact(p, d);
            }
        }
    }
}
