/*
 * Turns effect payloads from the server into client visuals: screen shake and flashes, particles,
 * and translucent geometry, with ClientConfig.high() choosing between a particle-only low tier and
 * a geometry high tier. receive() stamps each payload with the current tick in a live list, and
 * keeps per-entity gate levels, charge or guard holds and katana combo steps in static maps keyed
 * by entity id. onTick advances the tick counter that every age is measured in, expires entries,
 * emits ongoing particles and detects swings. onRender derives the fractional time now from that
 * counter and the partial tick, then rebuilds every live effect, swing trail and aura from its
 * payload, age and stored seed, so no geometry is kept between frames. All of this state is wiped
 * when a client level unloads.
 */
package com.talnofen.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.talnofen.ClientConfig;
import com.talnofen.client.ClientState;
import com.talnofen.client.Sheath;
import com.talnofen.item.TalnofenKatana;
import com.talnofen.network.AnimPayload;
import com.talnofen.network.FxPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.joml.Matrix4fStack;
import org.joml.Vector3f;

/**
 * Client-side effects. Receives {@link FxPayload}, drives screen shake, detects katana swings
 * and renders the high-tier geometry, with a particle fallback for the low tier.
 */
@EventBusSubscriber(modid = "talnofen", value = Dist.CLIENT)
public final class Fx {
    /** Colour palette indexed by payload tint. */
    static final float[][] TINT = {
            {0.22f, 0.62f, 1.00f},
            {1.00f, 0.82f, 0.25f},
            {0.25f, 0.50f, 1.00f},
            {0.22f, 0.28f, 1.00f},
            {0.66f, 0.20f, 1.00f},
            {1.00f, 0.74f, 0.32f},
            {0.50f, 0.10f, 0.95f},   // 6 ink
            {0.50f, 0.70f, 1.00f},   // 7 moon
            {1.00f, 0.14f, 0.12f},
            {0.62f, 0.72f, 0.88f},
    };
    /**
     * Near-black colour drawn with Draw.shade under a glow pass (ink slashes, kinds 8 and 9, the
     * halo), so the bright stroke sits on a dark band.
     */
    private static final float[] INK = {0.03f, 0.0f, 0.07f};

    /**
     * One received effect: the payload, the tick it arrived (all ages count from it) and a seed
     * that draw() feeds to a fresh Random every frame, so random directions stay fixed for the
     * effect's life; low-tier crescents store seed 0 because they draw no geometry.
     */
    private record Live(FxPayload p, double t0, long seed) {}
    /**
     * One swing trail: player id, combo step 0..2 from COMBO, yaw and pitch from the swing's first
     * tick, a TINT index and the start tick; onTick drops it after 8 ticks.
     */
    private record Swing(int player, int combo, float yaw, float pitch, int tint, double t0) {}
    /**
     * A charge (guard false) or guard (guard true) hold that started at tick t0, set by onAnim for
     * anims 9 and 10.
     */
    private record Hold(boolean guard, double t0) {}

    /**
     * Appended in arrival order, so index 0 is always the oldest and is the one receive() drops at
     * the cap; onTick removes entries once older than their payload life.
     */
    private static final List<Live> LIVE = new ArrayList<>();
    private static final List<Swing> SWINGS = new ArrayList<>();
    /**
     * setGate stores only positive levels here, so a missing id reads as gate 0 through
     * getOrDefault.
     */
    private static final Map<Integer, Integer> GATES = new HashMap<>();
    /**
     * One hold per entity at most, because every new anim for that id replaces or removes it.
     */
    private static final Map<Integer, Hold> HOLDS = new HashMap<>();
    private static final Map<Integer, int[]> COMBO = new HashMap<>();   // {combo step, last tick}

    /**
     * Counts client ticks only while a level is loaded and the game is not paused; every start
     * time and age uses it, so effects freeze during a pause.
     */
    static long ticks;
    /**
     * ticks plus the frame's partial tick, set at the start of each render stage used here, for
     * motion that is smooth between ticks.
     */
    static double now;
    /**
     * Partial tick of the current frame, used for interpolated entity positions and rotations.
     */
    static float pt;

    // === receive =============================================================

    public static void receive(FxPayload p) {
        // Payloads arriving with no level or local player are dropped; self marks payloads whose
        // source is the local player, which gates titles and the kind 7 flash.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        boolean self = p.entity() == mc.player.getId();

        // gate changes and titles
        switch (p.kind()) {
            // The gate level comes from power cast to int, so fractions truncate; the title is
            // shown only to the gate's owner.
            case FxPayload.GATE_OPEN -> {
                setGate(p.entity(), (int) p.power());
                if (self) ScreenFx.gateTitle((int) p.power());
            }
            case FxPayload.GATE_CLOSE -> setGate(p.entity(), 0);
            // Kind 16 only updates the stored gate and returns before any shake, particles or live
            // entry.
            case FxPayload.GATE_STATE -> { setGate(p.entity(), (int) p.power()); return; }
            // After the title, kind 18 carries on into impact and drawing like any other kind.
            case FxPayload.EVOLVE -> { if (self) ScreenFx.evolveTitle((int) p.power()); }
            default -> {}
        }
        // Replace any earlier gate effect of this entity and anchor the new one to it.
        if (p.kind() == FxPayload.GATE_OPEN) {
            int id = p.entity();
            // The lambda needs the effectively final id because p is reassigned below; removing
            // the older entry restarts the effect rather than stacking two for one entity.
            LIVE.removeIf(v -> v.p.kind() == FxPayload.GATE_OPEN && v.p.entity() == id);
            // getEntity returns null when the entity is not loaded here; the payload anchor
            // returns replaces p for everything after this point, including the stored live entry.
            p = GateFx.anchor(p, mc.level.getEntity(id));
        }

        // Shake and flash run before the tier check, so both tiers get them.
        impact(p, self);

        // Low tier: one burst of particles now and no live entry, except kind 4, whose flight
        // lowCrescent re-emits every tick.
        if (!ClientConfig.high()) {
            low(mc.level, p);
            if (p.kind() == FxPayload.GATE_OPEN) GateFx.low(mc.level, p);
            // crescents stay tracked at low tier so their particles follow the flight
            if (p.kind() == FxPayload.CRESCENT) LIVE.add(new Live(p, ticks, 0));
            return;
        }
        // cap the live list so a spam can't balloon memory
        if (LIVE.size() > 400) LIVE.remove(0);
        // A random seed per effect gives each instance its own layout while keeping it stable
        // across frames; extras() adds its particles once, on arrival.
        LIVE.add(new Live(p, ticks, mc.level.random.nextLong()));
        extras(mc.level, p);
    }

    /**
     * Level 0 or below deletes the entry instead of storing it, which lets onRender treat an empty
     * GATES as no auras to draw.
     */
    private static void setGate(int id, int gate) {
        if (gate > 0) GATES.put(id, gate); else GATES.remove(id);
    }

    /**
     * Anim 9 starts a charge and 10 a guard, timed from the current tick; any other value,
     * negatives included, ends the hold. This runs for every entity, not only the local player.
     */
    public static void onAnim(int id, int anim) {
        if (anim == AnimPayload.CHARGE) HOLDS.put(id, new Hold(false, ticks));
        else if (anim == AnimPayload.GUARD) HOLDS.put(id, new Hold(true, ticks));
        else HOLDS.remove(id);

        // Kata titles for the local player; guard (10) shows title 4.
        Minecraft mc = Minecraft.getInstance();
        // Only the local player gets titles, and only for non-negative anims: 0..7 show their own
        // number, while 8, 9 and values above 10 show none.
        if (mc.player == null || mc.player.getId() != id || anim < 0) return;
        if (anim < 8 || anim == AnimPayload.GUARD)
            ScreenFx.kataTitle(anim == AnimPayload.GUARD ? 4 : anim);
    }

    /** Kind-specific screen shake/flash. */
    private static void impact(FxPayload p, boolean self) {
        // Shake grows with power for kinds 0, 5 and 7; kind 0 passes b as the position while the
        // others pass a. Kind 7 flashes only for the local player's own effects, whereas kinds 5,
        // 11 and 18 flash for every payload received.
        switch (p.kind()) {
            case FxPayload.IAI -> ScreenFx.shake(0.5 + p.power(), p.b());
            case FxPayload.BURST -> ScreenFx.shake(0.25, p.a());
            case FxPayload.IMPACT -> {
                ScreenFx.shake(2.2 + p.power() * 0.12, p.a());
                ScreenFx.flash(p.tint(), 0.30, p.a(), 24);
            }
            case FxPayload.REFLECT -> ScreenFx.shake(0.5, p.a());
            case FxPayload.BEAM -> {
                ScreenFx.shake(1.1 + p.power(), p.a());
                if (self) ScreenFx.flash(p.tint(), 0.22, p.a(), 8);
            }
            case FxPayload.PILLAR -> {
                ScreenFx.shake(1.6, p.a());
                ScreenFx.flash(p.tint(), 0.25, p.a(), 48);
            }
            case FxPayload.EVOLVE -> {
                ScreenFx.shake(2.0, p.a());
                ScreenFx.flash(p.tint(), 0.35, p.a(), 24);
            }
            default -> {}
        }
    }

    // === particle math ======================================================

    static DustParticleOptions dust(int tint, float size) {
        // tint indexes TINT directly, so it must be 0..9 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        float[] c = TINT[tint];
        return new DustParticleOptions(new Vector3f(c[0], c[1], c[2]), size);
    }

    private static void spray(ClientLevel l, ParticleOptions o, Vec3 at,
                              int n, double spread, double speed) {
        // Each of the n particles gets a Gaussian offset with standard deviation spread on each
        // axis and a Gaussian velocity scaled by speed; speed 0 leaves them still and n 0 adds
        // nothing.
        RandomSource r = l.random;
        for (int i = 0; i < n; i++)
            l.addParticle(o, at.x + r.nextGaussian() * spread, at.y + r.nextGaussian() * spread,
                    at.z + r.nextGaussian() * spread,
                    r.nextGaussian() * speed, r.nextGaussian() * speed, r.nextGaussian() * speed);
    }

    /** A row of particles along a straight line from a to b. */
    static void trace(ClientLevel l, ParticleOptions o,
                              Vec3 a, Vec3 b, double step) {
        // One particle every step blocks, floor(len/step)+1 in all: a 5-block line at step 0.5
        // gets 11. step must be positive or the loop never ends; lines shorter than 0.01 place
        // every particle at a.
        double len = a.distanceTo(b);
        for (double t = 0; t <= len; t += step) {
            Vec3 p = a.lerp(b, len < 0.01 ? 0 : t / len);
            l.addParticle(o, p.x, p.y, p.z, 0, 0, 0);
        }
    }

    /**
     * n points evenly spaced on a horizontal circle of radius r at c's height, each moving
     * radially at out per tick; a negative out, as kind 15 uses, pulls them inward.
     */
    private static void circle(ClientLevel l, ParticleOptions o,
                               Vec3 c, double r, int n, double out) {
        for (int i = 0; i < n; i++) {
            double a = Math.PI * 2 * i / n;
            l.addParticle(o, c.x + Math.cos(a) * r, c.y, c.z + Math.sin(a) * r,
                    Math.cos(a) * out, 0, Math.sin(a) * out);
        }
    }

    /** Ground debris around a point: real block particles plus a touch of smoke. */
    static void debris(ClientLevel l, Vec3 at, double radius, int n) {
        // Each of n tries picks a random angle and a distance of 0.2 to 1.0 times radius, then
        // looks for a block half a block below, or failing that 1.5 below; tries over air on both
        // levels are skipped, so fewer than n particles can appear.
        RandomSource r = l.random;
        for (int i = 0; i < n; i++) {
            double a = r.nextDouble() * Math.PI * 2;
            double q = radius * (0.2 + 0.8 * r.nextDouble());
            Vec3 p = at.add(Math.cos(a) * q, 0, Math.sin(a) * q);
            BlockState s = l.getBlockState(BlockPos.containing(p.x, p.y - 0.5, p.z));
            if (s.isAir()) s = l.getBlockState(BlockPos.containing(p.x, p.y - 1.5, p.z));
            if (s.isAir()) continue;
            l.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, s),
                    p.x, p.y + 0.2, p.z, Math.cos(a) * 0.2, 0.25 + r.nextDouble() * 0.5, Math.sin(a) * 0.2);
        }
        // Integer division: n 70 gives 14 smoke puffs, n 14 gives 2, and any n under 5 gives none.
        for (int i = 0; i < n / 5; i++) {
            double a = r.nextDouble() * Math.PI * 2;
            l.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    at.x + Math.cos(a) * radius * 0.4, at.y + 0.2, at.z + Math.sin(a) * radius * 0.4,
                    Math.cos(a) * 0.12, 0.02, Math.sin(a) * 0.12);
        }
    }

    /** Per-kind particle dressing for the high tier. */
    private static void extras(ClientLevel l, FxPayload p) {
        // e is null when the source entity is not loaded here; then the Ghosts copies are skipped
        // but the particles still show.
        Entity e = l.getEntity(p.entity());
        float[] c = TINT[p.tint()];
        switch (p.kind()) {
            case FxPayload.IAI -> {
                // Five ghosts at 0, 0.2, 0.4, 0.6 and 0.8 of the way from a to b, sized 0.30 to
                // 0.50 with the last argument going 9 to 17; none sits exactly at b.
                if (e != null)
                    for (int i = 0; i < 5; i++) Ghosts.add(e, p.a().lerp(p.b(), i / 5.0), c, 0.30 + i * 0.05, ticks, 9 + i * 2);
                trace(l, ParticleTypes.ELECTRIC_SPARK, p.a().add(0, 1, 0), p.b().add(0, 1, 0), 1.2);
            }
            case FxPayload.BURST -> {
                spray(l, ParticleTypes.ELECTRIC_SPARK, p.a(), 10, 0.3, 0.4);
            }
            case FxPayload.IMPACT -> {
                // Debris radius scales with power: power 10 spreads it over 7 blocks.
                debris(l, p.a(), p.power() * 0.7, 70);
                spray(l, ParticleTypes.ELECTRIC_SPARK, p.a().add(0, 0.6, 0), 40, 1.5, 0.6);
            }
            case FxPayload.REFLECT -> spray(l, ParticleTypes.ELECTRIC_SPARK, p.a(), 14, 0.5, 0.4);
            case FxPayload.BLINK -> { if (e != null) Ghosts.add(e, p.a(), c, 0.45, ticks, 10); }
            case FxPayload.PILLAR -> {
                debris(l, p.a(), 1.5, 14);
                spray(l, ParticleTypes.END_ROD, p.a().add(0, 1, 0), 12, 0.4, 0.15);
            }
            case FxPayload.STRIKE -> spray(l, ParticleTypes.ELECTRIC_SPARK, p.a().add(0, 0.5, 0),
                    10, 0.3, 0.3);
            case FxPayload.EVOLVE -> spray(l, ParticleTypes.END_ROD, p.a().add(0, 1, 0), 60, 0.8, 0.2);
            case FxPayload.LEAP -> {
                debris(l, p.a(), 1.2, 16);
                if (e != null) Ghosts.add(e, p.a(), c, 0.35, ticks, 12);
            }
            default -> {}
        }
    }

    /** Low-tier particle version of each kind. */
    private static void low(ClientLevel l, FxPayload p) {
        // Runs once per payload at the low tier; kind 4 is left to lowCrescent, and kind 16 never
        // gets here because receive() returns early.
        Vec3 a = p.a(), b = p.b();
        var spark = ParticleTypes.ELECTRIC_SPARK;
        var col = dust(p.tint(), 1.4f);
        switch (p.kind()) {
            case FxPayload.IAI, FxPayload.BLINK -> {
                trace(l, spark, a.add(0, 1, 0), b.add(0, 1, 0), 0.5);
                trace(l, col, a.add(0, 1, 0), b.add(0, 1, 0), 0.5);
            }
            case FxPayload.CUT -> {
                spray(l, ParticleTypes.CRIT, a, 4, 0.4, 0.3);
                spray(l, col, a, 3, 0.4, 0);
            }
            case FxPayload.MARK, FxPayload.LIFT -> spray(l, spark, a, 8, 0.5, 0.1);
            case FxPayload.BURST -> {
                spray(l, ParticleTypes.EXPLOSION, a, 1, 0, 0);
                spray(l, spark, a, 25, 0.5, 0.5);
            }
            case FxPayload.IMPACT -> {
                spray(l, ParticleTypes.EXPLOSION_EMITTER, a, 1, 0, 0);
                circle(l, spark, a.add(0, 0.3, 0), 1.0, 60, 0.8);
                // A 24-block column at step 0.5 makes 49 dust particles.
                trace(l, col, a, a.add(0, 24, 0), 0.5);
                debris(l, a, p.power() * 0.7, 25);
            }
            case FxPayload.REFLECT -> {
                trace(l, spark, a, b, 0.4);
                spray(l, spark, a, 12, 0.6, 0.4);
            }
            case FxPayload.BEAM -> {
                trace(l, ParticleTypes.END_ROD, a, b, 0.8);
                trace(l, spark, a, b, 1.0);
            }
            case FxPayload.DANCE -> spray(l, col, a, 14, 1.5, 0);
            case FxPayload.MOON -> {
                // Two still END_ROD rings: radius 12 near the ground with 64 points, and radius 4
                // at 14 blocks up with 48.
                circle(l, ParticleTypes.END_ROD, a.add(0, 0.3, 0), 12, 64, 0);
                circle(l, ParticleTypes.END_ROD, a.add(0, 14, 0), 4, 48, 0);
            }
            case FxPayload.PILLAR, FxPayload.STRIKE -> {
                trace(l, col, a, a.add(0, 16, 0), 0.4);
                trace(l, spark, a, a.add(0, 16, 0), 0.6);
                spray(l, ParticleTypes.FLASH, a, 1, 0, 0);
            }
            case FxPayload.GATE_OPEN, FxPayload.EVOLVE -> {
                circle(l, spark, a.add(0, 0.3, 0), 0.6, 40, 0.5);
                trace(l, col, a, a.add(0, 5, 0), 0.2);
            }
            case FxPayload.GATE_CLOSE -> circle(l, col, a.add(0, 1, 0), 1.4, 24, -0.1);
            case FxPayload.DRAW, FxPayload.LEAP -> spray(l, spark, a.add(0, 1, 0), 12, 0.4, 0.2);
            default -> {}
        }
    }

    // === tick + render events ===============================================

    @SubscribeEvent
    public static void onUnload(LevelEvent.Unload ev) {
        // Only a client-side unload clears state, since stored entity ids, gates and ages have no
        // meaning in the next level.
        if (!ev.getLevel().isClientSide()) return;
        LIVE.clear(); SWINGS.clear(); GATES.clear(); HOLDS.clear(); COMBO.clear();
        Ghosts.clear(); GateFx.clear(); ScreenFx.clear();
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post ev) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel l = mc.level;
        // Nothing advances while paused or without a level, so ages, expiry and every timer below
        // stop too.
        if (l == null || mc.player == null || mc.isPaused()) return;
        ticks++;
        ScreenFx.tick();
        // Expiry tests age > life, so an effect is kept life+1 ticks while draw() already stops at
        // q ≥ 1; swings go after 8 ticks, matching swing()'s q = t / 8.
        LIVE.removeIf(v -> ticks - v.t0 > v.p.life());
        SWINGS.removeIf(s -> ticks - s.t0 > 8);
        Ghosts.tick(ticks);
        // Each tick the local player's gate is copied from ClientState, overriding anything a
        // payload set for that id.
        setGate(mc.player.getId(), ClientState.gate);
        // drop a stale local hold once the charge has ended
        if (ClientState.hold < 0 && HOLDS.containsKey(mc.player.getId())
                && ticks - HOLDS.get(mc.player.getId()).t0 > 15) HOLDS.remove(mc.player.getId());

        boolean high = ClientConfig.high();
        // Each kind-14 effect is ticked with its whole-tick age; the low tier has no such entries
        // because receive() stores none there.
        if (high) {
            // advance live gate effects
            for (Live v : LIVE)
                if (v.p.kind() == FxPayload.GATE_OPEN) GateFx.tick(l, v.p, (int) (ticks - v.t0));
        }
        // heaven becomes the highest gate of 4 or more among non-spectator players within 96
        // blocks (compared squared, 9216); at the low tier the loop is skipped and tickWorld gets
        // 0.
        int heaven = 0;
        if (high) for (Player p : l.players()) {
            int g = GATES.getOrDefault(p.getId(), 0);
            if (g < 4 || p.isSpectator()) continue;
            if (p.distanceToSqr(mc.player) > 96 * 96) continue;
            heaven = Math.max(heaven, g);
            double mx = p.getX() - p.xo, mz = p.getZ() - p.zo;
            // Footsteps only for gate exactly 4, on the ground, moving faster than about 0.063
            // blocks per tick (0.004 squared), on every fifth tick.
            if (g == 4 && p.onGround() && mx * mx + mz * mz > 0.004 && ticks % 5 == 0)
                GateFx.footstep(p);
        }
        GateFx.tickWorld(heaven, TINT[FxPayload.gateTint(heaven)]);
        // At the low tier, crescents are redrawn as particles each tick at their current point
        // along the flight.
        if (!high) {
            for (Live v : LIVE) {
                if (v.p.kind() == FxPayload.CRESCENT) lowCrescent(l, v);
            }
        }

        for (Player p : l.players()) {
            // detectSwing returns at once at the low tier, so SWINGS stays empty there.
            detectSwing(mc, p, high);

            int gate = GATES.getOrDefault(p.getId(), 0);
            double vx = p.getX() - p.xo, vz = p.getZ() - p.zo;
            // Horizontal movement above about 0.26 blocks per tick (0.07 squared) counts as fast.
            boolean fast = vx * vx + vz * vz > 0.07;
            boolean firstPerson = p == mc.player && mc.options.getCameraType().isFirstPerson();
            // An afterimage at last tick's position every second tick for gate 2 or more, skipped
            // for invisible players and the local player in first person.
            if (high && gate >= 2 && fast && ticks % 2 == 0 && !firstPerson && !p.isInvisible())
                Ghosts.add(p, new Vec3(p.xo, p.yo, p.zo), TINT[FxPayload.gateTint(gate)], 0.22, ticks, 8);

            if (high) {
                // While any gate is active, a spark rises from a random point in the player's box
                // every sixth tick.
                if (gate > 0 && ticks % 6 == 0 && !firstPerson)
                    l.addParticle(ParticleTypes.ELECTRIC_SPARK,
                            p.getRandomX(0.6), p.getRandomY(), p.getRandomZ(0.6), 0, 0.1, 0);
            } else lowAura(l, p, gate);
        }
    }

    /** Low-tier placeholder for a crescent in flight: a bright thin arc kept on its path. */
    private static void lowCrescent(ClientLevel l, Live v) {
        // Follows the same path as crescent(): the front starts 2 blocks ahead of a and advances 2
        // per tick, so at tick 3 it is 8 blocks out for a unit b; the final 6 ticks, where the
        // high tier fades, emit nothing.
        double t = ticks - v.t0;
        double half = v.p.power();
        if (t > v.p.life() - 6) return;
        Vec3 dir = v.p.b();
        Vec3 side = dir.cross(Draw.UP);
        // A vertical flight direction gives a near-zero cross product with UP, so the x axis is
        // used as the side.
        side = side.lengthSqr() < 1e-4 ? new Vec3(1, 0, 0) : side.normalize();
        Vec3 c = v.p.a().add(dir.scale(2.0 + t * 2.0));
        var col = dust(v.p.tint(), 1.4f);
        // Points every 0.4 blocks across the half-width, each pulled back along dir by
        // s²·0.45/half: with half 2 there are 11 points and the tips sit 0.9 behind the centre,
        // bending the line into a crescent.
        for (double s = -half; s <= half; s += 0.4) {
            double f = s * s * 0.45 / half;
            Vec3 q = c.add(side.scale(s)).subtract(dir.scale(f));
            l.addParticle(ParticleTypes.ELECTRIC_SPARK, q.x, q.y, q.z, 0, 0, 0);
            l.addParticle(col, q.x, q.y, q.z, 0, 0, 0);
        }
    }

    private static void lowAura(ClientLevel l, Player p, int gate) {
        // Every third tick, 1+gate sparks and as many gate-tinted dust motes at chest height.
        if (gate > 0 && ticks % 3 == 0) {
            spray(l, ParticleTypes.ELECTRIC_SPARK, p.position().add(0, 1, 0), 1 + gate, 0.4, 0.05);
            spray(l, dust(FxPayload.gateTint(gate), 1.0f), p.position().add(0, 1, 0), 1 + gate, 0.4, 0);
        }
        Hold h = HOLDS.get(p.getId());
        if (h != null && ticks % 2 == 0) {
            // A charge grows q from 0 to 1 over 40 ticks, widening the ring from 0.6 to 2.2 and
            // raising it from 0.1 to 1.1; at 20 ticks it has radius 1.4 at height 0.6. A guard
            // stays at radius 1.4, 1.0 up.
            double q = h.guard ? 1.0 : Math.min(1.0, (ticks - h.t0) / 40.0);
            double r = h.guard ? 1.4 : 0.6 + 1.6 * q;
            for (int i = 0; i < 10; i++) {
                // Ten points turning 0.3 radians per tick, emitted every second tick.
                double a = Math.PI * 2 * i / 10 + ticks * 0.3;
                l.addParticle(ParticleTypes.ELECTRIC_SPARK,
                        p.getX() + Math.cos(a) * r, p.getY() + (h.guard ? 1.0 : 0.1 + q), p.getZ() + Math.sin(a) * r,
                        0, 0.05, 0);
            }
        }
    }

    /** Edge-detect katana swings and remember the strike direction for the swing trail. */
    private static void detectSwing(Minecraft mc, Player p, boolean high) {
        // swinging with swingTime 0 is true only on a swing's first tick, so each swing adds
        // exactly one trail.
        if (!p.swinging || p.swingTime != 0 || !high) return;
        if (!(p.getMainHandItem().getItem() instanceof TalnofenKatana k) || !Sheath.isDrawn(p)) return;
        // don't draw trails while the local player is mining
        if (p == mc.player && mc.gameMode != null && mc.gameMode.isDestroying()) return;

        // A new entry starts at step -1, tick 0; a gap over 25 ticks restarts at step 0, otherwise
        // steps cycle 0, 1, 2, 0. The first swing lands on 0 either way, since (-1+1) % 3 is 0.
        int[] c = COMBO.computeIfAbsent(p.getId(), i -> new int[]{-1, 0});
        c[0] = ticks - c[1] > 25 ? 0 : (c[0] + 1) % 3;
        c[1] = (int) ticks;
        int gate = GATES.getOrDefault(p.getId(), 0);
        // An active gate colours the trail with its gate tint; otherwise the katana's stage picks
        // it.
        SWINGS.add(new Swing(p.getId(), c[0], p.getYRot(), p.getXRot(),
                gate > 0 ? FxPayload.gateTint(gate) : FxPayload.stageTint(k.stage.ordinal()), ticks));
    }

    /**
     * Smoothstep on the clamped input, flat at both ends: ease(0.25) = 0.15625, ease(0.5) = 0.5.
     */
    static double ease(double x) {
        x = Mth.clamp(x, 0.0, 1.0);
        return x * x * (3.0 - 2.0 * x);
    }

    /**
     * Cubic ease-out on the clamped input, fast at the start: out(0.5) = 0.875.
     */
    static double out(double x) {
        x = Mth.clamp(x, 0.0, 1.0);
        return 1.0 - (1.0 - x) * (1.0 - x) * (1.0 - x);
    }

    /** Eases in over a..b and out over c..d. */
    static double window(double t, double a, double b, double c, double d) {
        // Gives 0 before a, 1 from b to c and 0 after d; b must differ from a and d from c, as
        // both are divisors.
        return ease((t - a) / (b - a)) * (1.0 - ease((t - c) / (d - c)));
    }

    /** Seed that changes every two ticks, so bolts flicker. */
    static long flick(long seed) {
        // (long)(now / 2) changes once every two ticks: now 10.5 and 11.9 both give 5, now 12
        // gives 6, so a given seed yields the same value across each two-tick span.
        return seed * 31L + (long) (now / 2.0) * 7919L;
    }

    // === client render: all translucent geometry after particles =============

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent ev) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing in either stage is drawn at the low tier.
        if (mc.level == null || mc.player == null || !ClientConfig.high()) return;
        if (ev.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            // renderSky reads now, and it runs from this stage, so pt and now are set here as well
            // as in the particle stage.
            pt = ev.getPartialTick().getGameTimeDeltaPartialTick(false);
            now = ticks + pt;
            renderSky(ev);
            return;
        }
        if (ev.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // The whole pass is skipped when no effect, trail, gate, hold, gate footstep or ghost is
        // left.
        if (LIVE.isEmpty() && SWINGS.isEmpty() && GATES.isEmpty() && GateFx.isEmpty() && HOLDS.isEmpty()
                && Ghosts.isEmpty()) return;
        pt = ev.getPartialTick().getGameTimeDeltaPartialTick(false);
        now = ticks + pt;
        // Every draw call below must stay between Draw.begin and Draw.end.
        Draw.begin(ev.getCamera());
        // Draw order: live effects, swing trails, per-player auras and holds, gate footsteps, then
        // ghosts.
        for (Live v : LIVE) draw(v);
        for (Swing s : SWINGS) swing(s);
        for (Player p : mc.level.players()) {
            // Spectators get neither aura nor hold geometry.
            if (p.isSpectator()) continue;
            boolean firstPerson = p == mc.player && mc.options.getCameraType().isFirstPerson();
            int gate = GATES.getOrDefault(p.getId(), 0);
            if (gate > 0) aura(p, gate, firstPerson);
            Hold h = HOLDS.get(p.getId());
            if (h == null) continue;
            // Only a charge hold gets the self flag, which lets charge() read the local player's
            // progress from ClientState.
            if (h.guard) guard(p, h, firstPerson);
            else charge(p, h, p == mc.player);
        }
        GateFx.steps(TINT[FxPayload.gateTint(4)]);
        Ghosts.render(now, pt);
        Draw.end();
    }

    /** 0..1 night amount from the live moon sky effect. */
    static double night() {
        // Strongest moon window among the live kind-10 effects; 0 when none is running.
        double k = 0;
        for (Live v : LIVE) if (v.p.kind() == FxPayload.MOON) k = Math.max(k, moonWindow(v));
        return k;
    }

    private static double moonWindow(Live v) {
        // Takes the partial tick from the game timer rather than pt, so it is current even when
        // called outside the render event; the moon fades in over 12 ticks and out over its last
        // 25.
        double t = ticks + Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false) - v.t0;
        return window(t, 0, 12, v.p.life() - 25, v.p.life());
    }

    private static void renderSky(RenderLevelStageEvent ev) {
        Live moon = null;
        // The last kind-10 entry, which is the newest, drives the sky.
        for (Live v : LIVE) if (v.p.kind() == FxPayload.MOON) moon = v;
        double k = moon == null ? 0 : moonWindow(moon);
        double t = moon == null ? 0 : now - moon.t0;
        // nothing to draw without a moon or a gate sky
        if (k <= 0.01 && GateFx.sky <= 0.01) return;

        // The event's model-view matrix is pushed onto RenderSystem's stack for this pass; both
        // exit paths below pop it and apply the stack again.
        Matrix4fStack stack = RenderSystem.getModelViewStack();
        stack.pushMatrix();
        stack.mul(ev.getModelViewMatrix());
        RenderSystem.applyModelViewMatrix();
        Draw.begin(ev.getCamera());
        Vec3 o = Draw.cam;

        // dark box around the camera
        Draw.shade(FxTypes.Tex.LINE);
        // The dark box uses the stronger of the moon (up to 0.96 alpha) and the gate sky (up to
        // 0.55).
        double dome = Math.max(k * 0.96, GateFx.sky * 0.55);
        float[] night = {0.015f, 0.02f, 0.07f};
        double s = 12;
        for (int i = 0; i < 6; i++) {
            // i = 0..5 gives the normals -x, +x, -y, +y, -z, +z; a and b are axis rotations of n,
            // so for n = (1,0,0) they are (0,0,1) and (0,1,0), and each face is a 24-block square
            // 12 blocks from the camera.
            Vec3 n = i < 2 ? new Vec3(i * 2 - 1, 0, 0) : i < 4 ? new Vec3(0, i * 2 - 5, 0)
                    : new Vec3(0, 0, i * 2 - 9);
            Vec3 a = new Vec3(n.y, n.z, n.x).scale(s);
            Vec3 b = new Vec3(n.z, n.x, n.y).scale(s);
            Vec3 c = o.add(n.scale(s));
            flat(c, a, b, night, dome);
        }

        // gate sky only while the moon is faint
        if (k < 0.5) GateFx.renderSky();

        // With no visible moon, only the box and the gate sky are drawn.
        if (k <= 0.01) {
            Draw.end();
            stack.popMatrix();
            RenderSystem.applyModelViewMatrix();
            return;
        }

        // stars
        Draw.glow(FxTypes.Tex.GLINT);
        // A fixed seed gives the same 90 star directions every frame; y is forced positive, so
        // every star sits above the horizon on a shell of radius 11 inside the box.
        Random r = new Random(42);
        for (int i = 0; i < 90; i++) {
            Vec3 d = new Vec3(r.nextGaussian(), Math.abs(r.nextGaussian()) * 0.8 + 0.05, r.nextGaussian())
                    .normalize();
            // Each star twinkles between 0.2 and 1.0 brightness with its own phase.
            double tw = 0.6 + 0.4 * Math.sin(now * 0.15 + i * 2.1);
            Draw.bill(o.add(d.scale(11)), 0.10 + 0.16 * r.nextDouble(), 0, TINT[FxPayload.MOONLIGHT],
                    k * tw * 0.9);
        }

        // The moon is placed 10 blocks from the camera along b, so it travels with the camera like
        // the sky does.
        Vec3 d = moon.p.b().normalize();
        Vec3 at = o.add(d.scale(10));
        // From t = 40 a pulse starts at 1 and falls by a factor of e every 6 ticks (about 0.37 at
        // t = 46); the base size grows from 1.155 to 2.1 over the first 36 ticks.
        double pulse = t > 40 ? Math.exp(-(t - 40) / 6) : 0;
        double size = 2.1 * (0.55 + 0.45 * out(t / 36)) + pulse * 0.25;
        // Layers from back to front: a wide orb glow, the shaded moon, a ring, and a slowly
        // spinning circle that fades in from t = 8 over 14 ticks.
        Draw.glow(FxTypes.Tex.ORB);
        Draw.bill(at, size * 2.9, 0, TINT[FxPayload.MOONLIGHT], k * (0.55 + pulse));
        Draw.shade(FxTypes.Tex.MOON);
        Draw.bill(at, size, 0.15, new float[]{1.0f, 0.98f, 0.94f}, k);
        Draw.glow(FxTypes.Tex.RING);
        Draw.bill(at, size * 1.16, 0, TINT[FxPayload.MOONLIGHT], k * (0.35 + pulse));
        Draw.glow(FxTypes.Tex.CIRCLE);
        Draw.bill(at, size * 1.85, now * 0.012, TINT[FxPayload.MOONLIGHT],
                k * 0.65 * ease((t - 8) / 14));

        Draw.end();
        stack.popMatrix();
        RenderSystem.applyModelViewMatrix();
    }

    /** One quad of a square centred at a point, spanned by a and b. */
    private static void flat(Vec3 c, Vec3 a, Vec3 b, float[] col, double al) {
        // The corners c ± a ± b go round the square in order, so the four puts make one quad;
        // texture coordinates stay at the texture's centre.
        double[][] q = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        for (double[] m : q) {
            Draw.put(c.x + a.x * m[0] + b.x * m[1], c.y + a.y * m[0] + b.y * m[1],
                    c.z + a.z * m[0] + b.z * m[1], 0.5f, 0.5f, col, al);
        }
    }

    private static Vec3 follow(Live v) {
        // Interpolated position of the source entity, or a when that entity is not loaded on this
        // client.
        Entity e = Minecraft.getInstance().level.getEntity(v.p.entity());
        return e == null ? v.p.a() : e.getPosition(pt);
    }

    /**
     * Normalising three Gaussians gives a direction spread evenly over the sphere; each call uses
     * three values from r.
     */
    private static Vec3 rnd(Random r) { return new Vec3(r.nextGaussian(), r.nextGaussian(), r.nextGaussian()).normalize(); }

    // === dispatch =============================================================

    private static void draw(Live v) {
        FxPayload p = v.p;
        // t counts fractional ticks since arrival and q the 0..1 share of life used; anything
        // outside 0 ≤ q < 1 is not drawn.
        double t = now - v.t0;
        double q = t / p.life();
        if (q < 0 || q >= 1) return;
        boolean ink = p.tint() == FxPayload.BLACK;
        float[] c = TINT[p.tint()];
        Vec3 a = p.a(), b = p.b();
        // A fresh Random from the stored seed replays the same sequence each frame, so the order
        // and count of r calls in each case fix its layout; one value is discarded first.
        Random r = new Random(v.seed);
        r.nextInt();
        double fade = 1 - q;

        switch (p.kind()) {
            case FxPayload.IAI -> iai(v, t, q, c);
            // Kind 1: a slash of half-length 1.2 + 0.7·power through a in a random direction; its
            // head reaches the far end within about 2 ticks while its width shrinks as fade^1.5.
            case FxPayload.CUT -> {
                Vec3 d = rnd(r).scale(1.2 + p.power() * 0.7);
                Vec3 s = a.subtract(d), e = a.add(d);
                Vec3 head = s.lerp(e, out(t / 2.0));
                double w = 0.16 * Math.pow(fade, 1.5);
                if (ink) {                  // dark band first, then the glow on top
                    Draw.shade(FxTypes.Tex.LINE);
                    Draw.lens(s, head, w * 2.0, INK, 0.95);
                    Draw.glow(FxTypes.Tex.LINE);
                    Draw.lens(s, head, w * 2.6, c, 0.55 * fade);
                } else {
                    Draw.glow(FxTypes.Tex.LINE);
                    Draw.lens(s, head, w * 2.2, c, fade);
                    Draw.lens(s, head, w * 0.8, Draw.WHITE, fade);
                }
                Draw.glow(FxTypes.Tex.GLINT);
                Draw.bill(a, 0.9 * fade, 0.6, ink ? c : Draw.WHITE, fade * 0.8);
            }
            // Kind 2: six glints in an ellipsoid around the followed entity, with power setting
            // the height; over the last 40% of life hurry climbs to 1, speeding the twinkle and
            // enlarging the glints, and every even glint throws a bolt to mid-height.
            case FxPayload.MARK -> {
                Vec3 o = follow(v);
                double h = p.power();
                double hurry = ease((q - 0.6) / 0.4);
                for (int i = 0; i < 6; i++) {
                    Vec3 d = rnd(r);
                    Vec3 at = o.add(d.x * 0.45 * h, h * (0.5 + d.y * 0.4), d.z * 0.45 * h);
                    double tw = 0.5 + 0.5 * Math.sin(t * (0.5 + hurry * 1.6) + i);
                    Draw.glow(FxTypes.Tex.GLINT);
                    Draw.bill(at, 0.22 + 0.22 * tw + hurry * 0.2, i, c, ease(t / 4) * (0.5 + 0.5 * tw));
                    if (i % 2 == 0) {
                        Draw.glow(FxTypes.Tex.LINE);
                        Draw.bolt(at, o.add(0, h * 0.5, 0), 0.035, 0.12, c, 0.5 + hurry * 0.5, flick(v.seed + i), 0);
                    }
                }
            }
            case FxPayload.BURST -> {
                double s = p.power();
                // Alpha falls as fade squared, so at half life it is 0.25.
                double k = fade * fade;
                Draw.glow(FxTypes.Tex.ORB);
                Draw.bill(a, s * (0.8 + out(q) * 0.9), 0, c, k);
                Draw.bill(a, s * 0.7 * fade, 0, Draw.WHITE, k);
                Draw.glow(FxTypes.Tex.RING);
                Draw.bill(a, s * 1.5 * out(q), 0, c, k);
                Draw.disc(a, Draw.UP, s * 1.9 * out(q), 0, c, k * 0.7);
                Draw.glow(FxTypes.Tex.LINE);
                // Nine streaks in random directions slide outward as out(q) grows.
                for (int i = 0; i < 9; i++) {
                    Vec3 d = rnd(r);
                    Draw.lens(a.add(d.scale(s * out(q) * 0.7)), a.add(d.scale(s * (0.5 + 1.2 * out(q)))),
                            0.07 * fade, c, k * 1.3);
                }
                Draw.glow(FxTypes.Tex.GLINT);
                Draw.bill(a, s * 2.0 * fade, 0.3, Draw.WHITE, k);
            }
            case FxPayload.CRESCENT -> crescent(v, t, q, c);
            case FxPayload.IMPACT -> tenraku(v, t, q, c, r);
            case FxPayload.REFLECT -> {
                Draw.glow(FxTypes.Tex.LINE);
                // The bolts and end glow need a and b more than about 0.71 apart (0.5 squared);
                // the ring and glint at the source always show, facing along a→b, or up when the
                // two nearly coincide.
                if (a.distanceToSqr(b) > 0.5) {
                    Draw.bolt(a, b, 0.13 * fade + 0.03, 0.1, c, fade * 1.2, flick(v.seed), 3);
                    Draw.bolt(a, b, 0.07 * fade + 0.02, 0.16, c, fade, flick(v.seed + 5), 2);
                    Draw.glow(FxTypes.Tex.ORB);
                    Draw.bill(b, 1.5 * fade, 0, c, fade);
                }
                Vec3 n = b.subtract(a).lengthSqr() < 0.1 ? Draw.UP : b.subtract(a).normalize();
                Draw.glow(FxTypes.Tex.RING);
                Draw.disc(a.add(n.scale(0.9)), n, 0.5 + 1.6 * out(q), 0, c, fade);
                Draw.glow(FxTypes.Tex.GLINT);
                Draw.bill(a.add(n.scale(0.9)), 1.8 * fade, 0.8, Draw.WHITE, fade);
            }
            case FxPayload.BEAM -> beam(v, t, q, c);
            // Kind 8: two random arcs around the entity's centre, each in a plane made from a
            // random x and a vector perpendicular to it; the head sweeps 2.6 radians in 4 ticks,
            // while the tail starts at tick 2 and covers 1.8 over 6, so the arc shortens near the
            // end.
            case FxPayload.DANCE -> {
                Vec3 o = follow(v).add(0, 1, 0);
                for (int i = 0; i < 2; i++) {
                    Vec3 x = rnd(r), y = x.cross(rnd(r)).normalize();
                    double rr = 2.2 + r.nextDouble() * p.power() * 0.55;
                    double a0 = r.nextDouble() * 6.28;
                    double head = a0 + 2.6 * out(t / 4.0);
                    double tail = a0 + 1.8 * ease((t - 2) / 6.0);
                    Draw.shade(FxTypes.Tex.BLADE);
                    // The dark INK pass goes under the tinted pass, which uses a slightly larger
                    // radius.
                    Draw.arc(o, x, y, rr, tail, head, 0.75, INK, 0.95 * fade, 0.5);
                    Draw.glow(FxTypes.Tex.BLADE);
                    Draw.arc(o, x, y, rr + 0.06, tail, head, 0.45, c, fade, 0.6);
                }
                Draw.glow(FxTypes.Tex.LINE);
                Vec3 f = o.add(0, -0.9, 0);
                Vec3 d = rnd(r);
                // A bolt from 0.1 above the feet to a random point up to 5 blocks out, only
                // slightly raised.
                Draw.bolt(f, f.add(d.x * 5, Math.abs(d.y) * 0.5, d.z * 5), 0.06, 0.12, c, fade, flick(v.seed), 2);
                Draw.glow(FxTypes.Tex.CIRCLE);
                Draw.disc(follow(v).add(0, 0.05, 0), Draw.UP, 3.4, now * 0.08, c, 0.28 * fade);
            }
            // Kind 9: a dark band under a wider tinted glow plus a bolt, all 1 block above a and
            // b.
            case FxPayload.BLINK -> {
                Vec3 s = a.add(0, 1, 0), e = b.add(0, 1, 0);
                Draw.shade(FxTypes.Tex.LINE);
                Draw.lens(s, e, 0.45 * fade, INK, 0.95 * fade);
                Draw.glow(FxTypes.Tex.LINE);
                Draw.lens(s, e, 0.60 * fade, c, 0.50 * fade);
                Draw.bolt(s, e, 0.05, 0.10, c, fade, flick(v.seed), 2);
            }
            case FxPayload.MOON -> {
                // ground circles under the sky moon
                double k = window(t, 0, 10, p.life() - 25, p.life());
                double pulse = t > 40 ? Math.exp(-(t - 40) / 6) : 0.0;
                Vec3 g = a.add(0, 0.07, 0);
                Draw.glow(FxTypes.Tex.CIRCLE);
                Draw.disc(g, Draw.UP, 11.0 * out(t / 14.0), now * 0.020, c, k * (0.34 + pulse * 0.45));
                Draw.disc(g.add(0, 0.03, 0), Draw.UP, 4.2 * out(t / 18.0), -now * 0.04, c, k * (0.26 + pulse * 0.35));
                Draw.glow(FxTypes.Tex.PILLAR);
                Draw.wall(g, 10.4 * out(t / 14.0), 2.2 + pulse * 4.0, now * 0.020, c, k * (0.22 + pulse * 0.45));
                Draw.glow(FxTypes.Tex.RING);
                if (t > 40) Draw.disc(g, Draw.UP, 40.0 * out((t - 40) / 18.0), 0, c, pulse * 0.9);
            }
            case FxPayload.PILLAR -> {
                // The pillar's lower end drops from 60 blocks up to the ground in about 3 ticks;
                // its width shrinks as fade^0.8.
                double grow = out(t / 3.0);
                double w = 1.5 * Math.pow(fade, 0.8);
                // pillar dropping from above: coloured body with a white core
                Draw.glow(FxTypes.Tex.PILLAR);
                Draw.line(a.add(0, 60, 0), a.add(0, 60 * (1 - grow), 0), w * 1.5, w, c, fade * 0.9, fade);
                Draw.line(a.add(0, 60, 0), a.add(0, 60 * (1 - grow), 0), w * 0.5, w * 0.35, Draw.WHITE, fade, fade);
                ground(v, a, t, q, c, 3.2);
                Draw.glow(FxTypes.Tex.LINE);
                for (int i = 0; i < 2; i++)
                    Draw.bolt(a.add(r.nextGaussian(), 14, r.nextGaussian()), a, 0.10, 0.07, c, fade,
                            flick(v.seed + i), 2);
            }
            case FxPayload.LIFT -> {
                Vec3 o = follow(v);
                // Fades in over 6 ticks and out over the last 4.
                double k = window(t, 0, 6, p.life() - 4, p.life());
                Draw.glow(FxTypes.Tex.CIRCLE);
                Draw.disc(o.add(0, -0.15, 0), Draw.UP, 1.0 * out(t / 10.0), now * 0.10, c, k * 0.8);
                Draw.glow(FxTypes.Tex.PILLAR);
                Draw.wall(o.add(0, -0.15, 0), 0.85, 1.6, now * 0.05, c, k * 0.45);
                Draw.glow(FxTypes.Tex.LINE);
                for (int i = 0; i < 5; i++) {
                    // Each streak's height phase moves 0.06 per tick from a random offset and
                    // wraps, a cycle of about 17 ticks; sin(πs) hides it at the wrap point.
                    double s = (t * 0.06 + r.nextDouble()) % 1.0;
                    double g = r.nextDouble() * 6.28;
                    Vec3 x = o.add(Math.cos(g) * 0.8, s * 2.4 - 0.3, Math.sin(g) * 0.8);
                    Draw.line(x, x.add(0, 0.35, 0), 0.03, 0.03, c, k * Math.sin(Math.PI * s), 0);
                }
            }
            case FxPayload.STRIKE -> {
                // jagged bolt from the sky that fades, then the ground mark
                Vec3 top = a.add(r.nextGaussian() * 3, 26, r.nextGaussian() * 3);
                double k = fade * 1.3;
                Draw.glow(FxTypes.Tex.LINE);
                Draw.bolt(top, a, 0.34 * fade + 0.04, 0.045, c, k, flick(v.seed), 5);
                Draw.bolt(top, a, 0.16 * fade + 0.03, 0.07, c, k, flick(v.seed + 9), 3);
                ground(v, a, t, q, c, 2.0);
            }
            case FxPayload.GATE_OPEN -> GateFx.open(p, v.seed, t, follow(v));
            // Kind 15: three stacked rings shrink to nothing as out(q) reaches 1, while twelve
            // short streaks sink by up to 1.6 blocks.
            case FxPayload.GATE_CLOSE -> {
                Vec3 o = follow(v);
                Draw.glow(FxTypes.Tex.RING);
                for (int i = 0; i < 3; i++)
                    Draw.disc(o.add(0, 0.2 + i * 0.7, 0), Draw.UP, (1.9 - i * 0.2) * (1 - out(q)), 0, c, fade * 0.8);
                Draw.glow(FxTypes.Tex.LINE);
                for (int i = 0; i < 12; i++) {
                    Vec3 d = rnd(r);
                    Vec3 x = o.add(d.x * 0.9, 1.1 + d.y * 0.9 - q * q * 1.6, d.z * 0.9);
                    Draw.line(x, x.add(d.scale(0.25)), 0.04, 0.01, c, fade, 0);
                }
            }
            case FxPayload.DRAW -> {
                Entity e = Minecraft.getInstance().level.getEntity(p.entity());
                Vec3 o = follow(v);
                // Facing comes from the body yaw of a player, and yaw 0 for any other entity.
                Vec3 f = Vec3.directionFromRotation(0f, e instanceof Player pl ? pl.yBodyRot : 0f);
                Vec3 side = f.cross(Draw.UP);
                Vec3 x = f.add(side.scale(-0.2)).normalize();
                Vec3 y = side.add(0, 0.35, 0).normalize();
                // The head sweeps from -1.9 to 1.7 radians in about 4 ticks; the tail follows from
                // tick 2 over 7.
                double head = -1.9 + 3.6 * out(t / 4.0);
                double tail = -1.9 + 3.6 * ease((t - 2) / 7.0);
                Draw.glow(FxTypes.Tex.BLADE);
                Draw.arc(o.add(0, 1.05, 0), x, y, 1.7, tail, head, 0.5, c, fade, 0.7);
                Draw.arc(o.add(0, 1.05, 0), x, y, 1.7, tail, head, 0.16, Draw.WHITE, fade, 0.7);
                Draw.glow(FxTypes.Tex.GLINT);
                // The glint peaks at tick 3 and is gone from tick 6 on, since sin(π) is 0.
                Draw.bill(o.add(side.scale(-0.35)).add(f.scale(0.25)).add(0, 0.95, 0),
                        1.3 * Math.sin(Math.PI * Math.min(1, t / 6.0)), 0.2, Draw.WHITE, 1.0);
            }
            case FxPayload.EVOLVE -> {
                Vec3 o = follow(v).add(0, 0.06, 0);
                // Fades in over 6 ticks and out over the last 20; the outer shock ring decays on
                // its own as e^(-t/8).
                double k = window(t, 0, 6, p.life() - 20, p.life());
                Draw.glow(FxTypes.Tex.CIRCLE);
                Draw.disc(o, Draw.UP, 3.6 * out(t / 12.0), now * 0.05, c, k);
                Draw.disc(o.add(0, 2.6, 0), Draw.UP, 2.2 * out(t / 20.0), -now * 0.07, c, k * 0.7);
                Draw.glow(FxTypes.Tex.PILLAR);
                Draw.line(o.add(0, 50, 0), o, 1.6 * k, 1.1 * k, c, k * 0.8, k);
                Draw.wall(o, 3.2, 3.0, now * 0.03, c, k * 0.6);
                Draw.glow(FxTypes.Tex.LINE);
                for (int i = 0; i < 4; i++) {
                    // Four bolts from a circle of radius 3.4 up to 2.4 above the centre, turning
                    // 0.06 radians per tick.
                    double g = i * Math.PI / 2 + now * 0.06;
                    Draw.bolt(o.add(Math.cos(g) * 3.4, 0, Math.sin(g) * 3.4), o.add(0, 2.4, 0), 0.07, 0.12, c, k,
                            flick(v.seed + i), 1);
                }
                Draw.glow(FxTypes.Tex.RING);
                Draw.disc(o, Draw.UP, 9.0 * out(t / 16.0), 0, c, Math.exp(-t / 8.0));
            }
            case FxPayload.LEAP -> {
                Draw.glow(FxTypes.Tex.RING);
                Draw.disc(a.add(0, 0.08, 0), Draw.UP, 2.6 * out(q), 0, c, fade);
                Draw.glow(FxTypes.Tex.CRACK);
                // The crack's rotation comes from the seed, so it stays put for the effect's life.
                Draw.disc(a.add(0, 0.05, 0), Draw.UP, 1.8, v.seed % 7, c, fade);
                Draw.glow(FxTypes.Tex.PILLAR);
                Draw.line(a.add(0, 7, 0), a, 0.1, 0.7 * fade, c, 0, fade * 0.8);
            }
            default -> {}
        }
    }

    /** Ground mark: crack, expanding ring and a glow. */
    private static void ground(Live v, Vec3 a, double t, double q, float[] c, double size) {
        // The crack grows within 4 ticks, while the ring reaches full size at q ≈ 0.83 (out clamps
        // q·1.2) and fades as fade squared; size scales all of it.
        double fade = 1 - q;
        Vec3 g = a.add(0, 0.06, 0);
        Draw.glow(FxTypes.Tex.CRACK);
        Draw.disc(g, Draw.UP, size * out(t / 4.0), v.seed % 7, c, fade * 1.2);
        Draw.glow(FxTypes.Tex.RING);
        Draw.disc(g.add(0, 0.03, 0), Draw.UP, size * 1.3 * out(q * 1.2), 0, c, fade * fade);
        Draw.glow(FxTypes.Tex.ORB);
        Draw.bill(a.add(0, 0.4, 0), size * 0.9 * fade, 0, c, fade);
        Draw.bill(a.add(0, 0.4, 0), size * 0.4 * fade, 0, Draw.WHITE, fade);
    }

    /** Iai: a lightning lance from a to b, then a trailing arc and a cross-cut. */
    private static void iai(Live v, double t, double q, float[] c) {
        // Both ends are raised 1.05 to chest height; ends closer than about 0.55 blocks draw
        // nothing.
        Vec3 up1 = new Vec3(0, 1.05, 0);
        Vec3 a = v.p.a().add(up1);
        Vec3 b = v.p.b().add(up1);
        if (a.distanceToSqr(b) < 0.3) return;          // too short to draw
        Vec3 head = a.lerp(b, out(t / 2.5));
        // wide = 1 + power scales every width; alpha k falls as (1-q)^1.3 and width w as
        // (1-q)^1.6, so the lance thins faster than it dims.
        double wide = 1 + v.p.power();
        double k = Math.pow(1 - q, 1.3);
        double w = wide * Math.pow(1 - q, 1.6);

        // the lance: dark band, glow, white core and bolts
        Draw.shade(FxTypes.Tex.LINE);
        Draw.lens(a, head, 0.75 * w, new float[]{0.01f, 0.01f, 0.05f}, 0.75 * k);
        Draw.glow(FxTypes.Tex.LINE);
        Draw.lens(a, head, 0.52 * w, c, k);
        Draw.lens(a, head, 0.15 * w, Draw.WHITE, k * 1.3);
        for (int i = 0; i < 3; i++)
            Draw.bolt(a, head, 0.05 * wide, 0.035, c, k * 0.9, flick(v.seed + i), 3);

        // after the lance lands: an arc at b and a diagonal cross-cut ahead of it
        Vec3 f = b.subtract(a).normalize();
        // The horizontal right of the strike, tilted up by 0.18 before normalising, so the arc
        // plane slopes slightly.
        Vec3 side = f.cross(Draw.UP).normalize().add(0, 0.18, 0).normalize();
        double h = t - 2.0;
        // Starts 2 ticks after arrival: the head sweeps from -1.5 to 1.6 radians within 4 ticks,
        // and the tail waits until h = 3 and then follows over 9. Radius grows with √wide: power 0
        // gives 2.6, power 3 gives 5.2.
        if (h > 0) {
            double hd = -1.5 + 3.1 * out(h / 4.0);     // draw along the edge
            double tl = -1.5 + 3.1 * ease((h - 3.0) / 9.0); // lazy trailing tail
            Draw.glow(FxTypes.Tex.BLADE);
            Draw.arc(b, f, side, 2.6 * Math.sqrt(wide), tl, hd, 1.0, c, k, 0.6);
            Draw.arc(b, f, side, 2.6 * Math.sqrt(wide), tl, hd, 0.30, Draw.WHITE, k, 0.6);
            // the cross-cut
            Vec3 m2 = b.add(f.scale(2.2));
            // The cut is centred 2.2 blocks past b with half-length 2.8·√wide; it opens from one
            // end over 2.5 ticks and thins to nothing by h = 15.
            Vec3 d2 = side.add(0, 0.45, 0).normalize().scale(2.8 * Math.sqrt(wide));
            double open = out(h / 2.5);
            double thin = Math.pow(Math.max(0, 1 - h / 15.0), 1.4);
            Draw.shade(FxTypes.Tex.LINE);
            Draw.lens(m2.subtract(d2), m2.subtract(d2).lerp(m2.add(d2), open), 0.42 * thin,
                    new float[]{0.01f, 0.01f, 0.05f}, 0.8 * k);
            Draw.glow(FxTypes.Tex.LINE);
            Draw.rim(b, f, side, 2.56 * Math.sqrt(wide), tl, hd, 0.14, c, k * 0.8);
            Draw.lens(m2.subtract(d2), m2.subtract(d2).lerp(m2.add(d2), open), 0.34 * thin, c, k * 1.2);
            Draw.lens(m2.subtract(d2), m2.subtract(d2).lerp(m2.add(d2), open), 0.11 * thin, Draw.WHITE, k * 1.2);
        }

        Draw.glow(FxTypes.Tex.GLINT);
        Draw.bill(head, 1.9 * k, 0.25, Draw.WHITE, k);
        Draw.glow(FxTypes.Tex.ORB);
        // A soft orb quad one block below the lance's midpoint, stretched along it.
        Vec3 m = a.lerp(head, 0.5).add(0, -1.0, 0);
        Vec3 l = head.subtract(a).scale(0.55);
        Draw.quad(m, l, f.cross(Draw.UP).normalize().scale(1.4 * wide), c, 0.35 * k);
    }

    /** Flying crescent: a wide arc travelling along b, with fading copies behind it. */
    private static void crescent(Live v, double t, double q, float[] c) {
        // power acts as the half-width: with radius half·1.336 and a half-angle of 0.84 radians,
        // the tips lie half·1.336·sin(0.84) ≈ 0.995·half to each side.
        Vec3 dir = v.p.b();
        double half = v.p.power();
        double radius = half * 1.336;
        double ang = 0.84;
        Vec3 side = dir.cross(Draw.UP);
        side = side.lengthSqr() < 1e-4 ? new Vec3(1, 0, 0) : side.normalize();
        // roll = 0.9·side + 0.43·up has length ≈ 0.998, which tilts the arc plane about 25°
        // without changing its size.
        Vec3 up = side.cross(dir).normalize();
        Vec3 roll = side.scale(0.9).add(up.scale(0.43));

        double end = v.p.life() - 6;
        // Travel stops 6 ticks before the end, where k falls linearly to 0; at the start k eases
        // in over 1.5 ticks.
        double travel = Math.min(t, end);
        double k = t > end ? 1 - (t - end) / 6.0 : ease(t / 1.5);
        // The same path lowCrescent follows at the low tier.
        Vec3 front = v.p.a().add(dir.scale(2.0 + travel * 2.0));
        Vec3 o = front.subtract(dir.scale(radius));   // arc centre behind the leading edge

        // Four afterimages, farthest first, each 0.9 blocks further back with alpha 0.34k/i; the
        // i-th appears once travel reaches 0.7·i ticks.
        for (int i = 4; i >= 1; i--) {
            if (travel < i * 0.7) continue;
            Draw.glow(FxTypes.Tex.BLADE);
            Draw.arc(o.subtract(dir.scale(i * 0.9)), dir, roll, radius * (1 - i * 0.03), -ang, ang,
                    half * 0.4, c, k * 0.34 / i, 0);
        }
        Draw.shade(FxTypes.Tex.BLADE);
        Draw.arc(o, dir, roll, radius * 0.985, -ang, ang, half * 0.75, new float[]{0.0f, 0.03f, 0.14f}, 0.75 * k, 0);
        Draw.glow(FxTypes.Tex.BLADE);
        Draw.arc(o, dir, roll, radius, -ang, ang, half * 0.62, c, k * 1.2, 0);
        Draw.arc(o, dir, roll, radius, -ang, ang, half * 0.22, Draw.WHITE, k, 0);
        Draw.glow(FxTypes.Tex.LINE);
        Draw.rim(o, dir, roll, radius * 0.985, -ang, ang, 0.65 + half * 0.16, c, k);
        Draw.rim(o, dir, roll, radius * 0.990, -ang, ang, 0.20 + half * 0.05, Draw.WHITE, k);

        // speed lines, bolts from the tips to the front and a glow at the front
        Vec3 l = o.add(dir.scale(radius * Math.cos(ang))).add(roll.scale(radius * Math.sin(ang)));
        // l and r are the two tips of the main arc; a bolt runs from each to the front.
        Vec3 r = o.add(dir.scale(radius * Math.cos(ang))).subtract(roll.scale(radius * Math.sin(ang)));
        // The back end holds 1 block ahead of a for 7 ticks and then moves at the crescent's
        // speed, so the lines grow and settle at 15 blocks (for a unit dir).
        Vec3 back = v.p.a().add(dir.scale(1.0 + Math.max(0, travel - 7) * 2.0));
        for (int i = -2; i <= 2; i++) {
            // Five lines spread across the width and pulled back at the sides; the centre line is
            // dimmer.
            Vec3 off = roll.scale(half * 0.42 * i).subtract(dir.scale(Math.abs(i) * half * 0.16));
            Draw.line(back.add(off), front.add(off), 0.02, 0.16 + 0.05 * half, c,
                    0, k * (i == 0 ? 0.55 : 0.8));
        }
        Draw.bolt(l, front, 0.06, 0.12, c, k, flick(v.seed), 2);
        Draw.bolt(front, r, 0.06, 0.12, c, k, flick(v.seed + 3), 2);
        Draw.glow(FxTypes.Tex.ORB);
        Draw.bill(front, half * 0.9, 0, c, k * 0.35);
    }

    /** Strike from the sky: pillar and bolts, then ground cracks, shock rings and a wall. */
    private static void tenraku(Live v, double t, double q, float[] c, Random r) {
        // R = power is the ground radius; hit decays as e^(-t/5) and drives the flashes.
        Vec3 a = v.p.a();
        Vec3 g = a.add(0, 0.08, 0);
        double R = v.p.power();
        double fade = 1 - q;
        double hit = Math.exp(-t / 5.0);

        // pillar and bolts from above for the first moments
        if (t < 14) {
            // k falls linearly over 14 ticks for the 70-block pillar and four bolts, each bolt
            // taking four Gaussians from r; once this phase ends those calls stop, so the r values
            // read by the ground bolts below change once at tick 14.
            double k = 1 - t / 14.0;
            Draw.glow(FxTypes.Tex.PILLAR);
            Draw.line(a.add(0, 70, 0), a, 2.6 * k, 2.0 * k, c, k, k);
            Draw.line(a.add(0, 70, 0), a, 0.9 * k, 0.7 * k, Draw.WHITE, k * 1.2, k * 1.2);
            Draw.glow(FxTypes.Tex.LINE);
            for (int i = 0; i < 4; i++)
                Draw.bolt(a.add(r.nextGaussian() * 6, 34, r.nextGaussian() * 6),
                        a.add(r.nextGaussian(), 0, r.nextGaussian()), 0.2 * k + 0.04, 0.045, c,
                        k * 1.2, flick(v.seed + i), 5);
        }
        // ground cracks
        Draw.glow(FxTypes.Tex.CRACK);
        double dig = Math.exp(-t / 9);
        // The tinted crack takes its rotation from seed % 7 and the white one from seed % 5.
        Draw.disc(g, Draw.UP, R * 0.95 * out(t / 5.0), v.seed % 7, c, dig * (0.9 + hit));
        Draw.disc(g.add(0, 0.04, 0), Draw.UP, R * 0.6 * out(t / 4.0), v.seed % 5, Draw.WHITE, hit);
        // staggered shock rings
        Draw.glow(FxTypes.Tex.RING);
        for (int i = 0; i < 3; i++) {
            // Three rings start 3 ticks apart and each expands over 14 ticks, fading as (1-s)·1.2.
            double s = (t - i * 3) / 14.0;
            if (s <= 0 || s >= 1) continue;
            Draw.disc(g.add(0, 0.05 + i * 0.5, 0), Draw.UP, R * (1.15 - i * 0.15) * out(s), 0, c, (1 - s) * 1.2);
        }
        // a short wall of light spreading outward
        Draw.glow(FxTypes.Tex.PILLAR);
        // The wall grows to radius R within 14 ticks, while its height and alpha shrink to 0 at
        // tick 16.
        if (t < 16) Draw.wall(g, R * out(t / 14.0), 3.2 * (1 - t / 16.0), 0, c, 1 - t / 16.0);
        Draw.glow(FxTypes.Tex.ORB);
        Draw.bill(a.add(0, 1, 0), R * 0.8, 0, c, hit * 0.8);
        Draw.bill(a.add(0, 1, 0), R * 0.35, 0, Draw.WHITE, hit * 0.8);
        Draw.glow(FxTypes.Tex.LINE);
        for (int i = 0; i < 5; i++) {
            // Ground bolt angles jump by 1.7 radians every 3 ticks on top of their seeded base.
            double an = r.nextDouble() * 6.28 + (long) (now / 3.0) * 1.7;
            double d = R * (0.55 + 0.4 * r.nextDouble());
            Vec3 s = g.add(Math.cos(an) * d * 0.65, 0.1, Math.sin(an) * d * 0.65);
            Draw.bolt(s, g.add(Math.cos(an) * d, 0.15, Math.sin(an) * d), 0.06, 0.12, c, fade, flick(v.seed + i * 3), 1);
        }
    }

    /** Beam from a to b with bolts and rings along it. */
    private static void beam(Live v, double t, double q, float[] c) {
        Vec3 a = v.p.a();
        Vec3 b = v.p.b();
        Vec3 dir = b.subtract(a).normalize();
        double len = a.distanceTo(b);
        // s = 1 + 1.6·power scales widths; the head reaches b within 2 ticks but is never nearer
        // than 1.3 blocks, and the lit part starts 1.2 blocks out.
        double s = 1 + v.p.power() * 1.6;
        double k = Math.pow(1 - q, 1.2);
        double w = s * Math.pow(1 - q, 1.5);
        Vec3 from = a.add(dir.scale(1.2));
        Vec3 head = a.add(dir.scale(Math.max(1.3, len * out(t / 2.0))));

        Draw.glow(FxTypes.Tex.LINE);
        Draw.line(from, head, 0.10 * w, 0.85 * w, c, k, k * 0.8);
        Draw.line(from, head, 0.04 * w, 0.30 * w, Draw.WHITE, k * 1.4, k * 1.2);
        // chaotic lightning weave
        Draw.bolt(from, a.add(dir.scale(Math.min(len, 26))), 0.07 * s, 0.02, c, k, flick(v.seed), 5);
        // The bolts reach at most 26 and 18 blocks whatever the beam length; this second one
        // always uses TINT[0].
        Draw.bolt(from, a.add(dir.scale(Math.min(len, 18))), 0.05 * s, 0.03, TINT[FxPayload.BLUE], k,
                flick(v.seed + 4), 4);
        // rings riding the beam
        Draw.glow(FxTypes.Tex.RING);
        for (int i = 0; i < 6; i++) {
            // Ring distances are 3, 6.4, 12.6, 21.6, 33.4 and 48 blocks for i = 0..5; rings past
            // the beam's end are skipped, and each starts 0.5 ticks after the one before and lives
            // 10 ticks.
            double d = 3 + i * i * 1.4 + i * 2 ;
            double age = (t - i * 0.5) / 10;
            if (d > len || age <= 0 || age >= 1) continue;
            Draw.disc(a.add(dir.scale(d)), dir, s * (0.5 + 1.7 * out(age)), 0, c, (1 - age) * 0.9);
        }
        Draw.glow(FxTypes.Tex.ORB);
        Draw.bill(from.add(dir.scale(0.8)), 1.1 * w, 0, c, k);
        Draw.glow(FxTypes.Tex.GLINT);
        Draw.bill(from.add(dir.scale(0.8)), 2.2 * w, 0.4, Draw.WHITE, k);
    }

    /** Trail of a katana swing; the third step of a combo is wider and adds a bolt. */
    private static void swing(Swing s) {
        // Trails of players no longer loaded are skipped.
        Entity e = Minecraft.getInstance().level.getEntity(s.player);
        if (e == null) return;
        double t = now - s.t0;
        double q = t / 8;
        if (q < 0 || q >= 1) return;
        // Direction comes from the rotation saved on the swing's first tick, while the origin
        // below follows the player.
        Vec3 f = Vec3.directionFromRotation(s.pitch, s.yaw);
        Vec3 side = f.cross(Draw.UP);
        side = side.lengthSqr() < 1e-4 ? new Vec3(1, 0, 0) : side.normalize();
        Vec3 up = side.cross(f).normalize();
        // steps 0 and 1 tilt to opposite sides, step 2 is the finisher
        boolean last = s.combo == 2;
        // Tilt in radians of the arc plane around the forward axis: -0.75 for step 0, +0.75 for
        // step 1 and 0.10 for the finisher.
        double tilt = last ? 0.10 : s.combo == 0 ? -0.75 : 0.75;
        Vec3 y = side.scale(Math.cos(tilt)).add(up.scale(Math.sin(tilt)));
        Vec3 x = f.add(up.scale(0.27)).normalize();
        double r = last ? 3.0 : 2.5;
        double w = last ? 1.15 : 0.85;
        // step 1 sweeps the other way
        double sign = s.combo == 1 ? -1 : 1;
        double span = last ? 1.75 : 1.35;
        // The head sweeps the full span within about 3 ticks; the tail starts at tick 1.5 and
        // follows over 6. The finisher spans ±1.75 radians at radius 3, the others ±1.35 at 2.5.
        double head = sign * (-span + 2 * span * out(t / 3.0));
        double tail = sign * (-span + 2 * span * ease((t - 1.5) / 6));
        // The origin is 0.72 below eye height at the interpolated position.
        Vec3 o = e.getPosition(pt).add(0, e.getEyeHeight() - 0.72, 0);
        double k = Math.pow(1 - q, 1.1);
        float[] c = TINT[s.tint];
        Draw.glow(FxTypes.Tex.BLADE);
        Draw.arc(o, x, y, r, tail, head, w, c, k, 0.75);
        Draw.arc(o, x, y, r, tail, head, w * 0.30, Draw.WHITE, k * 0.9, 0.8);
        Draw.glow(FxTypes.Tex.LINE);
        Draw.rim(o, x, y, r * 0.985, tail, head, last ? 0.17 : 0.12, c, k * 0.8);
        if (last) {
            Draw.glow(FxTypes.Tex.LINE);
            Vec3 a = o.add(x.scale(Math.cos(tail) * r)).add(y.scale(Math.sin(tail) * r));
            Vec3 b = o.add(x.scale(Math.cos(head) * r)).add(y.scale(Math.sin(head) * r));
            // A bolt along the chord between the tail and head tips, seeded from player id and
            // start tick.
            Draw.bolt(a, b, 0.04, 0.10, c, k, flick((long) s.player + (long) s.t0), 2);
        }
    }

    /** Charging hold around the player. */
    private static void charge(Player p, Hold h, boolean self) {
        double t = now - h.t0;
        // For the local player with an active hold, q is ClientState.hold out of 100 (50 gives
        // 0.5); for others it is elapsed ticks over 40.
        double q = self && ClientState.hold >= 0 ? Math.min(1, ClientState.hold / 100.0) : Math.min(1, t / 40.0);
        Vec3 o = p.getPosition(pt);
        Vec3 g = o.add(0, 0.06, 0);
        float[] c = TINT[FxPayload.BLUE];
        boolean full = q >= 1;
        // At full charge brightness pulses between 0.5 and 1.0; in fades everything in over 5
        // ticks, and the radius grows from 1.1 to 2.1.
        double beat = full ? 0.75 + 0.25 * Math.sin(now * 0.9) : 1.0;
        double in = ease(t / 5.0);
        double r = 1.1 + 1.0 * q;
        Draw.glow(FxTypes.Tex.CIRCLE);
        Draw.disc(g, Draw.UP, r * in, now * (0.04 + 0.16 * q), c, in * (0.45 + 0.55 * q) * beat);
        Draw.glow(FxTypes.Tex.RING);
        for (int i = 0; i < 3; i++) {
            // Three rings rise 0.8 blocks while shrinking, a third of a cycle apart, cycling
            // faster as q grows.
            double s = (now * (0.05 + 0.04 * q) + i / 3.0) % 1.0;
            Draw.disc(g.add(0, 0.05 + s * 0.8, 0), Draw.UP, r * 1.4 * (1 - s), 0, c,
                    in * Math.sin(Math.PI * s) * (0.25 + 0.45 * q));
        }
        // streaks spiralling in around the body
        Random rnd = new Random(p.getId());
        // Seeding with the player id keeps each player's streak angles and offsets the same every
        // frame; there are 6 streaks at q = 0 and 18 at full, white once full.
        Draw.glow(FxTypes.Tex.LINE);
        int n = 6 + (int) (q * 12);
        for (int i = 0; i < n; i++) {
            double s = (now * (0.05 + 0.05 * q) + rnd.nextDouble()) % 1.0;
            double an = rnd.nextDouble() * 6.28 + s * 2;
            double d = (r + 0.6) * (1 - s) + 0.25;
            Vec3 x = o.add(Math.cos(an) * d, 0.2 + s * 1.0, Math.sin(an) * d);
            Vec3 y = o.add(Math.cos(an + 0.2) * (d - 0.25), 0.3 + s * 1.0, Math.sin(an + 0.2) * (d - 0.25));
            Draw.line(x, y, 0.012, 0.035, full ? Draw.WHITE : c, 0, in * Math.sin(Math.PI * s));
        }
        // lightning rooted in the ground
        int bolts = (int) (q * 4);
        // floor(q·4) bolts, evenly spaced and turning: none below q 0.25, four at full; the
        // spacing division sits inside the loop, so zero bolts divides nothing.
        for (int i = 0; i < bolts; i++) {
            double an = now * 0.3 + i * Math.PI * 2 / bolts;
            Draw.bolt(g.add(Math.cos(an) * r, 0, Math.sin(an) * r),
                    g.add(Math.cos(an + 0.9) * r * 0.8, 0.5 + q * 0.5, Math.sin(an + 0.9) * r * 0.8),
                    0.04, 0.16, c, q, flick(i + p.getId()), 0);
        }
        if (full) {
            Draw.glow(FxTypes.Tex.PILLAR);
            Draw.wall(g, r * 0.95, 1.1, now * 0.1, c, 0.5 * beat);
        }
    }

    /** Guard dome; in first person the shield is drawn ahead of the view. */
    private static void guard(Player p, Hold h, boolean firstPerson) {
        // The dome fades in over 6 ticks and its radius reaches 1.75.
        double in = ease((now - h.t0) / 6.0);
        Vec3 o = p.getPosition(pt);
        Vec3 m = o.add(0, 1.0, 0);
        float[] c = TINT[FxPayload.BLUE];
        double r = 1.75 * in;
        Draw.glow(FxTypes.Tex.CIRCLE);
        Draw.disc(o.add(0, 0.06, 0), Draw.UP, r * 1.25, now * 0.06, c, 0.85 * in);
        // Pitch is used only in first person; in third person the shield faces horizontally along
        // the view yaw.
        Vec3 f = Vec3.directionFromRotation(firstPerson ? p.getViewXRot(pt) : 0f, p.getViewYRot(pt));
        if (!firstPerson) {
            // shield disc in front of the player
            Draw.disc(m.add(f.scale(r * 0.75)), f, 1.15 * in, -now * 0.09, c, 0.8 * in);
        } else {
            // first-person shield follows the view direction, pitch included
            Vec3 eye = p.getEyePosition(pt);
            // 2.6 blocks ahead of the eyes, larger and fainter than the third-person disc.
            Draw.disc(eye.add(f.scale(2.6)), f, 1.7 * in, -now * 0.05, c, 0.22 * in);
        }
        Draw.glow(FxTypes.Tex.PILLAR);
        Draw.wall(o.add(0, 0.05, 0), r, 1.9, now * 0.08, c, (firstPerson ? 0.18 : 0.42) * in);
        // rolling arcs around the body
        Draw.glow(FxTypes.Tex.LINE);
        for (int i = 0; i < 3; i++) {
            // Three arcs 120° apart whose planes turn 0.07 radians per tick; y = (-0.55·sin, 0.83,
            // 0.55·cos) is perpendicular to x and of length ≈ 0.996.
            double tilt = now * 0.07 + i * Math.PI / 3 * 2;
            Vec3 x = new Vec3(Math.cos(tilt), 0, Math.sin(tilt));
            Vec3 y = new Vec3(-Math.sin(tilt) * 0.55, 0.83, Math.cos(tilt) * 0.55);
            Vec3 last = null;
            double len = 3.455751918948773;   // 1.1 pi
            double st = now * 0.25 + i;
            // Fourteen segments over 1.1π radians, with alpha rising from 0 at the first point to
            // full at the last, so each arc trails off.
            for (int j = 0; j <= 14; j++) {
                double an = st + len * j / 14;
                Vec3 q = m.add(x.scale(Math.cos(an) * r)).add(y.scale(Math.sin(an) * r));
                if (last != null) Draw.line(last, q, 0.05, 0.05, c, in * (firstPerson ? 0.35 : 0.9) * (j - 1) / 14, in * (firstPerson ? 0.35 : 0.9) * j / 14);
                last = q;
            }
        }
        // small rooted lightning
        for (int i = 0; i < 3; i++) {
            // Three bolts about 120° apart (2.09 radians), turning 0.2 radians per tick and rising
            // to 0.5, 0.8 and 1.1.
            double an = now * 0.2 + i * 2.09;
            Vec3 s = o.add(Math.cos(an) * r, 0.1, Math.sin(an) * r);
            Draw.bolt(s, o.add(Math.cos(an + 1) * r, 0.5 + i * 0.3, Math.sin(an + 1) * r),
                    0.035, 0.14, c, 0.8 * in, flick(i + p.getId()), 1);
        }
    }

    /** Gate aura: arcs, rising streaks and ground marks growing with the gate level. */
    private static void aura(Player p, int gate, boolean firstPerson) {
        Vec3 o = p.getPosition(pt);
        Vec3 g = o.add(0, 0.05, 0);
        float[] c = TINT[FxPayload.gateTint(gate)];
        double beat = 0.8 + 0.2 * Math.sin(now * 0.25);
        Draw.glow(FxTypes.Tex.LINE);

        // small arcs around the body
        Random r = new Random(flick(p.getId()));
        // Seeded through flick, so the arcs jump to new places every two ticks; one value is
        // discarded first.
        r.nextInt();
        int n = 1 + gate;        // more arcs as the gate climbs
        for (int i = 0; i < n; i++) {
            double an = r.nextDouble() * 6.28;
            double d = 0.42;
            // In first person the arcs stay low, from 0.05 to 0.35, at radius 0.8; otherwise they
            // start 0.1 to 1.5 up at radius 0.42.
            double y0 = firstPerson ? 0.05 : 0.1 + r.nextDouble() * 1.4;
            double y1 = firstPerson ? 0.35 : y0 + 0.45;
            if (firstPerson) d = 0.8;
            Draw.bolt(o.add(Math.cos(an) * d, y0, Math.sin(an) * d),
                    o.add(Math.cos(an + 1) * d, y1, Math.sin(an + 1) * d),
                    0.028 + gate * 0.004, 0.20, c, 0.95, r.nextLong(), gate >= 3 ? 1 : 0);
        }

        // rising streaks
        if (gate >= 2) {
            // Seeded only from the player id, so the streak pattern holds while the phase scrolls;
            // 4 + 2·gate streaks, 8 at gate 2.
            Random w = new Random(p.getId() * 13L);
            for (int i = 0; i < 4 + gate * 2; i++) {
                double s = (now * 0.045 + w.nextDouble()) % 1.0;
                double an = w.nextDouble() * 6.28 + s * 1.5;
                double d = 0.6 + w.nextDouble() * 0.4;
                Vec3 x = o.add(Math.cos(an) * d, s * (firstPerson ? 0.9 : 2.1), Math.sin(an) * d);
                Draw.line(x, x.add(0, 0.3 + gate * 0.05, 0), 0.02, 0.03, c, 0, 0.7 * Math.sin(Math.PI * s));
            }
        }

        // gate 3+: ground cracks and a pulsing ring
        if (gate >= 3) {
            Draw.glow(FxTypes.Tex.CRACK);
            // The crack rotation steps by 1.3 every 5 ticks; the ring expands and fades over a
            // 25-tick cycle.
            Draw.disc(g, Draw.UP, 0.9 + gate * 0.15, (long) (now / 5.0) * 1.3, c, 0.55 * beat);
            Draw.glow(FxTypes.Tex.RING);
            double s = (now * 0.04) % 1.0;
            Draw.disc(g.add(0, 0.04, 0), Draw.UP, (1.2 + gate * 0.25) * out(s), 0, c, (1 - s) * 0.6);
        }

        // gate 4 has its own broken-gate effect
        if (gate == 4) GateFx.broken(p, o, c, firstPerson);

        // gate 4+: ground circle and arcs into the ground
        if (gate >= 4) {
            Draw.glow(FxTypes.Tex.CIRCLE);
            Draw.disc(g.add(0, 0.02, 0), Draw.UP, 1.3 + (gate - 4) * 0.5, now * 0.03, c, 0.5 * beat);
            Draw.glow(FxTypes.Tex.LINE);
            for (int i = 0; i < 2; i++) {
                // r continues from the arc loop, so these two bolts also shift with the gate level
                // and every two ticks.
                double an = r.nextDouble() * 6.28;
                double d = 1.6 + r.nextDouble();
                Draw.bolt(o.add(0, firstPerson ? 0.2 : 0.9, 0), g.add(Math.cos(an) * d, 0, Math.sin(an) * d),
                        0.04, 0.13, c, 0.9, r.nextLong(), 1);
            }
        }

        // gate 5+: halo behind the player
        if (gate >= 5 && !firstPerson) halo(p, o, c, beat);
    }

    /** A halo disc behind the shoulders, turned with the body's facing, with eight drums on its rim. */
    private static void halo(Player p, Vec3 o, float[] c, double beat) {
        // Body yaw interpolated between the last and current tick, so the halo turns with the
        // torso, not the head.
        float yaw = Mth.rotLerp(pt, p.yBodyRotO, p.yBodyRot);
        Vec3 f = Vec3.directionFromRotation(0, yaw);
        Vec3 side = f.cross(Draw.UP).normalize();
        // Centred 0.62 blocks behind the body, 1.45 up, or 1.15 when crouching.
        Vec3 m = o.add(f.scale(-0.62)).add(0, p.isCrouching() ? 1.15 : 1.45, 0);
        double r = 1.28;
        Draw.shade(FxTypes.Tex.ORB);
        Draw.disc(m.subtract(f.scale(0.05)), f, r * 1.5, 0, INK, 0.55);
        Draw.glow(FxTypes.Tex.RING);
        Draw.disc(m, f, r / 0.88, 0, c, 0.75 * beat);
        // drums along the rim, lit one after another
        Vec3[] at = new Vec3[8];
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4 + now * 0.012;
            at[i] = m.add(side.scale(Math.cos(a) * r)).add(0, Math.sin(a) * r, 0);
            // Each drum lights for 4 ticks in turn (the phase moves 0.25 per tick, one drum per
            // unit), a 32-tick round; +800 keeps the dividend positive, since Java's % keeps its
            // sign. At now = 8, drum 2 has hit 1 and drum 1 has 0.
            double hit = Math.max(0, 1 - ((now * 0.25 - i + 800) % 8));
            Draw.shade(FxTypes.Tex.ORB);
            Draw.disc(at[i].subtract(f.scale(0.02)), f, 0.42, 0, INK, 1.0);
            Draw.glow(FxTypes.Tex.DRUM);
            Draw.disc(at[i], f, 0.31 + 0.06 * hit, now * 0.05, c, 0.95 + hit);
            if (hit > 0) {
                Draw.glow(FxTypes.Tex.RING);
                Draw.disc(at[i], f, 0.31 + 0.5 * (1 - hit), 0, c, hit);
            }
        }
        // a few lightning strikes jump between the drums
        Draw.glow(FxTypes.Tex.LINE);
        // flick(77) does not depend on the player, so every halo shows the same three jumps,
        // refreshed every two ticks; each links a drum to its next or second-next neighbour.
        Random rnd = new Random(flick(77));
        for (int i = 0; i < 3; i++) {
            int k = rnd.nextInt(8);
            Draw.bolt(at[k], at[(k + 1 + rnd.nextInt(2)) % 8], 0.035, 0.16, c, 0.9, rnd.nextLong(), 1);
        }
    }

    /**
     * Only static members; never instantiated.
     */
    private Fx() {}
}
