/*
 * Defines a fixed table of keyframed full-body animations and plays them per entity on the client.
 * Each Pose is a flat array of sixteen float channels filled by chained setters, and an Anim keeps
 * parallel lists of key times and poses and eases between neighbouring keys. play records which
 * animation an entity runs and the tick it started in a static map shared with sample and clear,
 * unless the bone animation path accepts the request first. sample turns a render-time age into
 * normalised progress, returns the eased pose with a fade-in and fade-out weight, and drops
 * entries once they finish.
 */
package com.talnofen.client;

import com.talnofen.client.fx.Fx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The animation library, expressed as {@link Pose}s and timed keyframes.
 * Each animation is sampled with smoothstep easing between successive keys,
 * and playback is blended in and out by a weight.
 */
public class Animations {
    // --- pose channels (degrees) ---
    static final int RA_X = 0, RA_Y = 1, RA_Z = 2;   // right arm
    static final int LA_X = 3, LA_Y = 4, LA_Z = 5;   // left arm
    static final int RL_X = 6, LL_X = 7;              // legs
    static final int SPIN = 8, TILT = 9;              // whole-body yaw / tilt
    /**
     * The six channels written by fp, in the order of its parameters rx, ry, rz, tx, ty, tz.
     */
    static final int FP_RX = 10, FP_RY = 11, FP_RZ = 12, FP_TX = 13, FP_TY = 14, FP_TZ = 15;
    /**
     * COUNT sizes every Pose array and bounds the per-channel loops in Anim.sample; the Pose
     * setters write through the channel constants above.
     */
    static final int COUNT = 16;

    /** A full-body pose snapshot. */
    public static class Pose {
        /**
         * Channel values indexed by the constants above; a new Pose starts with every channel at
         * zero.
         */
        final float[] v = new float[COUNT];

        /**
         * Every setter returns this, so a whole pose is built in one chained expression inside the
         * static table.
         */
        Pose ra(float x, float y, float z) { v[RA_X] = x; v[RA_Y] = y; v[RA_Z] = z; return this; }
        Pose la(float x, float y, float z) { v[LA_X] = x; v[LA_Y] = y; v[LA_Z] = z; return this; }
        Pose legs(float r, float l) { v[RL_X] = r; v[LL_X] = l; return this; }
        Pose spin(float deg) { v[SPIN] = deg; return this; }
        Pose tilt(float deg) { v[TILT] = deg; return this; }
        Pose fp(float rx, float ry, float rz, float tx, float ty, float tz) {
            v[FP_RX] = rx; v[FP_RY] = ry; v[FP_RZ] = rz;
            v[FP_TX] = tx; v[FP_TY] = ty; v[FP_TZ] = tz; return this;
        }
        /** Read one channel. */
        public float get(int ch) { return v[ch]; }
    }

    /**
     * Each key gets its own fresh Pose, so any channel a key does not set stays 0 and is
     * interpolated to or from 0 by its neighbours.
     */
    static Pose p() { return new Pose(); }

    /** A keyframed animation. */
    public static class Anim {
        /**
         * Length in ticks; Animations.sample divides elapsed age by it to get progress from 0 to
         * 1.
         */
        final int duration;
        /**
         * Not read inside Anim; it is passed through unchanged as Sample.legs.
         */
        final boolean legs;
        /**
         * times and poses are parallel lists: key appends to both, so index i of one matches index
         * i of the other. sample expects at least one key, since it reads times.get(0), and times
         * in ascending order.
         */
        final List<Float> times = new ArrayList<>();
        final List<Pose> poses = new ArrayList<>();

        Anim(int duration, boolean legs) { this.duration = duration; this.legs = legs; }

        Anim key(float t, Pose pose) { times.add(t); poses.add(pose); return this; }

        /** Evaluate the pose at normalized time {@code t}, eased between keys. */
        Pose sample(float t) {
            Pose out = new Pose();
            // Times at or before the first key hold the first pose; the copy keeps callers from
            // writing into the shared key pose.
            if (t <= times.get(0)) { System.arraycopy(poses.get(0).v, 0, out.v, 0, COUNT); return out; }
            for (int i = 0; i < times.size() - 1; i++) {
                float a = times.get(i), b = times.get(i + 1);
                if (t <= b) {
                    // The segment span is floored at 1e-4 so two keys at the same time do not
                    // divide by zero. Example: keys at 0.30 and 0.50 with t = 0.35 give k = 0.25,
                    // which eases to 0.0625 * 2.5 = 0.15625.
                    float k = (t - a) / Math.max(1.0e-4f, b - a);
                    k = k * k * (3f - 2f * k); // smoothstep ease-in/out
                    for (int c = 0; c < COUNT; c++)
                        out.v[c] = poses.get(i).v[c] + (poses.get(i + 1).v[c] - poses.get(i).v[c]) * k;
                    return out;
                }
            }
            // Past the last key, which happens only when the final key time is below 1, the last
            // pose is held.
            System.arraycopy(poses.get(poses.size() - 1).v, 0, out.v, 0, COUNT);
            return out;
        }
    }

    // --- raw data ---
    static final Anim[] ANIMS = new Anim[18];
    static {
        // 0 quick light jab
        ANIMS[0] = new Anim(12, false)
                .key(0.00f, p().ra(-35,-55,0).la(-25,-35,0).spin(-10).fp(10,-30,20,-.25f,-.15f,0))
                .key(0.30f, p().ra(-75,-75,0).la(-30,-40,0).spin(-25).fp(0,-55,30,-.35f,-.10f,0))
                .key(0.50f, p().ra(-95,75,0).la(-20,-10,0).spin(25).fp(-10,60,-35,.25f,.05f,-.10f))
                .key(1.00f, p().ra(-70,60,15).la(-10,0,0).spin(15).fp(-5,45,-25,.2f,0,0));

        // 1 medium combo — quick alternating chain
        Anim med = new Anim(14, false);
        // Nine keys at i/8 (0, 0.125, … 1) alternate between two poses, starting and ending on the
        // even pose; over 14 ticks each swing takes 1.75 ticks.
        for (int i = 0; i <= 8; i++) {
            boolean r = i % 2 == 0;
            med.key(i / 8f, r
                ? p().ra(-160,25,0).la(-30,-30,0).spin(-5).fp(-50,15,10,.05f,.25f,0)
                : p().ra(-45,-45,0).la(-30,-30,0).spin(8).fp(45,-20,-15,-.05f,-.20f,0));
        }
        // Every slot 0 to 17 is filled by this block, and slot 8 after slot 12, so lookups by any
        // id that play accepts find an Anim.
        ANIMS[1] = med;

        // 2 heavy — wind-up, full-arc slam, spin
        ANIMS[2] = new Anim(14, true)
                .key(0.00f, p().ra(-90,-60,0).la(0,0,40).spin(0).fp(0,-60,40,-.30f,0,0))
                .key(0.15f, p().ra(-90,90,0).la(0,0,60).legs(-15,15).spin(30).fp(0,70,-60,.30f,0,0))
                .key(0.70f, p().ra(-90,90,0).la(0,0,60).legs(-15,15).spin(360).fp(0,70,-60,.30f,0,0))
                .key(1.00f, p().ra(-80,70,10).la(0,0,30).spin(360).fp(0,40,-30,.20f,0,0));

        // 3 jump kick — paired leg kicks
        ANIMS[3] = new Anim(36, true)
                .key(0.00f, p().ra(-170,-15,0).la(-170,-15,0).legs(-20,15).tilt(-10).fp(-80,0,0,-.10f,.35f,.10f))
                .key(0.30f, p().ra(-175,-15,0).la(-175,-15,0).legs(-40,25).tilt(-15).fp(-90,0,0,-.10f,.40f,.10f))
                .key(0.45f, p().ra(-35,-15,0).la(-35,-15,0).legs(-30,30).tilt(25).fp(60,0,0,-.10f,-.25f,-.20f))
                .key(1.00f, p().ra(-30,-15,0).la(-30,-15,0).legs(-20,20).tilt(15).fp(50,0,0,-.10f,-.20f,-.10f));

        // 4 throw hold — spell cast
        ANIMS[4] = new Anim(60, false)
                .key(0.00f, p().ra(-80,-45,0).la(-75,-45,0).fp(0,-25,25,-.25f,.05f,0))
                .key(1.00f, p().ra(-80,-45,0).la(-75,-45,0).fp(0,-25,25,-.25f,.05f,0));

        // 5 one-leg pedestal stand — full body used
        ANIMS[5] = new Anim(16, true)
                .key(0.00f, p().ra(-55,15,0).la(-20,0,10).legs(15,-10).spin(-20).tilt(-5).fp(-60,10,0,.10f,-.05f,.35f))
                .key(0.35f, p().ra(-60,20,0).la(-20,0,15).legs(20,-15).spin(-25).tilt(-8).fp(-70,10,0,.10f,-.05f,.45f))
                .key(0.50f, p().ra(-95,-5,0).la(-10,0,30).legs(-35,25).spin(10).tilt(12).fp(-80,0,0,0,.05f,-.55f))
                .key(1.00f, p().ra(-90,-5,0).la(-10,0,25).legs(-25,20).spin(10).tilt(8).fp(-75,0,0,0,.05f,-.45f));

        // 6 celebration dance — two alternating body poses
        Anim dance = new Anim(34, true);
        // Thirteen keys at i/12 alternate two poses while the body yaw climbs by 60 degrees per
        // key.
        for (int i = 0; i <= 12; i++) {
            boolean a = i % 2 == 0;
            Pose f = a
                ? p().ra(-150,60,0).la(-60,-20,40).legs(-25,20).fp(-40,50,-30,.2f,.2f,0)
                : p().ra(-40,-60,0).la(-40,30,20).legs(20,-25).fp(40,-50,30,-.2f,-.15f,0);
            // Spin reaches i * 60 = 720 at the last key; since channels are interpolated linearly
            // without wrapping, this gives two full turns.
            f.spin(i * 60).tilt(a ? 10 : -5);
            dance.key(i / 12f, f);
        }
        ANIMS[6] = dance;

        // 7 finisher — multi-keyframe flourish
        ANIMS[7] = new Anim(60, false)
                .key(0.00f, p().ra(-120,0,0).la(0,0,15).tilt(-3).fp(-60,0,0,0,.20f,0))
                .key(0.30f, p().ra(-180,0,0).la(0,0,25).tilt(-10).fp(-95,0,0,0,.45f,.10f))
                .key(0.70f, p().ra(-180,0,0).la(0,0,25).tilt(-10).fp(-95,0,0,0,.45f,.10f))
                .key(0.80f, p().ra(-40,0,0).la(-20,0,10).tilt(15).fp(50,0,0,0,-.20f,-.20f))
                .key(1.00f, p().ra(-30,0,0).la(-10,0,10).tilt(8).fp(40,0,0,0,-.15f,-.10f));

        // 9 spell stance — held, subtle
        ANIMS[9] = new Anim(400, true)
                .key(0.000f, p().ra(-30,-30,0).la(-20,-20,0).legs(-10,10).spin(10).tilt(4).fp(10,-20,15,-.15f,-.10f,.10f))
                .key(0.015f, p().ra(-35,-55,0).la(-25,-35,0).legs(-25,20).spin(20).tilt(8).fp(15,-35,25,-.30f,-.15f,.15f))
                .key(1.000f, p().ra(-35,-55,0).la(-25,-35,0).legs(-25,20).spin(20).tilt(8).fp(15,-35,25,-.30f,-.15f,.15f));

        // 10 spell stance variant — held, subtle
        ANIMS[10] = new Anim(400, true)
                .key(0.000f, p().ra(-40,-25,0).la(-40,-25,0).legs(0,0).fp(0,-15,15,-.15f,0,0))
                .key(0.010f, p().ra(-65,-32,0).la(-65,-32,0).legs(-18,15).tilt(6).fp(0,-25,25,-.25f,.05f,0))
                .key(1.000f, p().ra(-65,-32,0).la(-65,-32,0).legs(-18,15).tilt(6).fp(0,-25,25,-.25f,.05f,0));

        // 11 recovery — return to neutral
        ANIMS[11] = new Anim(12, false)
                .key(0.00f, p().ra(-30,-45,0).la(-20,-25,0).spin(15).fp(0,-40,20,-.30f,-.40f,0))
                .key(0.30f, p().ra(-35,-60,0).la(-25,-35,0).spin(20).fp(0,-50,30,-.35f,-.45f,0))
                .key(0.60f, p().ra(-110,40,25).la(-15,-20,0).spin(-10).fp(-20,20,-10,.05f,.05f,0))
                .key(1.00f, p().ra(-20,0,0).la(0,0,0).fp(0,0,0,0,0,0));

        // 12 prep / wake — subtle gather
        ANIMS[12] = new Anim(12, false)
                .key(0.00f, p().ra(-80,20,10).la(-15,0,5).spin(-5))
                .key(0.45f, p().ra(-40,-55,0).la(-25,-35,0).spin(18))
                .key(1.00f, p().ra(-30,-50,0).la(-25,-35,0).spin(15));

        // 8 one-handed swing
        ANIMS[8] = new Anim(16, true)
                .key(0.00f, p().ra(-20,0,10).la(-20,0,10).legs(0,0).tilt(5).fp(10,0,0,0,-.10f,0))
                .key(0.35f, p().ra(10,0,55).la(10,0,55).legs(-10,10).tilt(-10).fp(-10,0,15,.10f,-.25f,.10f))
                .key(1.00f, p().ra(5,0,45).la(5,0,45).legs(-10,10).tilt(-6).fp(-5,0,10,.10f,-.20f,.10f));

        // 13 overhead slash — big vertical finisher
        ANIMS[13] = new Anim(30, true)
                .key(0.00f, p().ra(-60,-50,0).la(-60,-50,0).tilt(10).fp(20,-20,10,-.20f,-.10f,.10f))
                .key(0.33f, p().ra(-75,-55,0).la(-75,-55,0).legs(-10,10).tilt(18).fp(25,-25,15,-.25f,-.15f,.15f))
                .key(0.50f, p().ra(-90,15,0).la(-90,15,0).legs(-25,20).tilt(8).fp(-20,10,0,.10f,.05f,-.30f))
                .key(1.00f, p().ra(-15,0,25).la(-15,0,25).tilt(-4).fp(0,0,0,0,0,0));

        // 14 dash combo — quick slash chain with a launch kick
        ANIMS[14] = new Anim(26, true)
                .key(0.00f, p().ra(-35,-55,0).la(-25,-35,0).legs(-25,20).spin(20).tilt(8).fp(15,-35,25,-.30f,-.15f,.15f))
                .key(0.32f, p().ra(-35,-62,0).la(-25,-40,0).legs(-35,28).spin(32).tilt(12).fp(15,-45,30,-.35f,-.15f,.20f))
                .key(0.42f, p().ra(-140,70,0).la(-10,0,30).legs(-35,28).spin(-30).tilt(4).fp(-40,60,-40,.30f,.20f,-.10f))
                .key(1.00f, p().ra(-120,60,0).la(0,0,20).legs(-15,12).spin(-15).fp(-10,10,0,.10f,0,0));

        // 15 spin whirl — full-body rotation
        ANIMS[15] = new Anim(32, true)
                .key(0.00f, p().ra(-70,-60,0).la(-70,-60,0).tilt(12).fp(15,-30,20,-.25f,-.10f,.10f))
                .key(0.32f, p().ra(-80,-70,0).la(-80,-70,0).legs(-30,25).spin(-40).tilt(24).fp(20,-40,25,-.30f,-.20f,.15f))
                .key(0.65f, p().ra(-85,80,10).la(-85,80,10).legs(-15,15).spin(360).tilt(-6).fp(-10,50,-40,.30f,.10f,0))
                .key(1.00f, p().ra(5,0,50).la(5,0,50).legs(-10,10).spin(360).tilt(-8).fp(0,0,10,.10f,-.10f,0));

        // 16 aerial pose — held high/airborne
        ANIMS[16] = new Anim(44, true)
                .key(0.00f, p().ra(-120,-10,0).la(-120,-10,0).tilt(0).fp(-60,0,0,-.10f,.25f,0))
                .key(0.16f, p().ra(-178,-10,0).la(-178,-10,0).legs(-12,12).tilt(-12).fp(-95,0,0,-.10f,.45f,.10f))
                .key(0.24f, p().ra(-180,-8,0).la(-180,-8,0).legs(-15,15).tilt(-16).fp(-100,0,0,-.10f,.48f,.10f))
                .key(0.36f, p().ra(-95,0,95).la(-95,0,95).legs(-30,25).tilt(12).fp(20,30,-60,.35f,0,-.10f))
                .key(0.75f, p().ra(-40,0,80).la(-40,0,80).legs(-25,20).tilt(-12).fp(0,15,-30,.25f,-.10f,0))
                .key(1.00f, p().ra(0,0,25).la(0,0,25).fp(0,0,0,0,0,0));

        // 17 downward stomp — crouch, smash down, rise
        ANIMS[17] = new Anim(48, true)
                .key(0.00f, p().ra(-50,-40,0).la(-50,-40,0).legs(-20,20).tilt(20).fp(25,-15,10,-.20f,-.20f,.10f))
                .key(0.06f, p().ra(-60,-45,0).la(-60,-45,0).legs(-35,35).tilt(38).fp(35,-20,15,-.25f,-.30f,.15f))
                .key(0.20f, p().ra(-65,-50,0).la(-65,-50,0).legs(-40,38).tilt(42).fp(40,-20,15,-.25f,-.35f,.15f))
                .key(0.34f, p().ra(25,0,85).la(25,0,85).legs(-18,18).tilt(-28).fp(-25,10,20,.20f,-.10f,.10f))
                .key(0.80f, p().ra(18,0,72).la(18,0,72).legs(-14,14).tilt(-22).fp(-15,5,15,.15f,-.10f,.10f))
                .key(1.00f, p().ra(0,0,20).la(0,0,20).fp(0,0,0,0,0,0));
    }

    // ---- playback ----
    private record Playing(int anim, float startAge) {}

    /**
     * Keyed by entity id, so each entity has at most one procedural animation; a new put replaces
     * the old one.
     */
    private static final Map<Integer, Playing> PLAYING = new HashMap<>();

    /** Start playing an animation on the given entity; a negative id stops it. */
    public static void play(int entityId, int anim) {
        // Called before any check, so Fx is told about stop requests, out-of-range ids and calls
        // made with no level loaded.
        Fx.onAnim(entityId, anim);
        Minecraft mc = Minecraft.getInstance();
        // Ids at or above 18 are ignored; negative ids pass on to the stop branch below.
        if (mc.level == null || anim >= ANIMS.length) return;
        Entity e = mc.level.getEntity(entityId);
        if (e == null) return;
        // Stopping removes the procedural entry and, for client players when AnimLib.isLoaded() is
        // true, also asks PlayerAnimatorCompat to stop.
        if (anim < 0) { // stop — clear our procedural pose and the bone animation
            PLAYING.remove(entityId);
            if (AnimLib.isLoaded() && e instanceof AbstractClientPlayer lp) {
                PlayerAnimatorCompat.stop(lp);
            }
            return;
        }
        // If the bone animation library plays it, skip the procedural pose.
        if (AnimLib.isLoaded() && e instanceof AbstractClientPlayer lp
                && PlayerAnimatorCompat.play(lp, anim)) {
            // When PlayerAnimatorCompat.play returns true, no procedural entry is stored.
            return;
        }
        // The start age is the entity's tickCount, so sample must be given an age on the same tick
        // clock.
        PLAYING.put(entityId, new Playing(anim, e.tickCount));
    }

    /** The active pose + weight for an entity, or {@code null} when not animating. */
    public record Sample(Pose pose, float weight, boolean legs) {}

    /**
     * Returns null when no entry exists or the entry has just expired; the entry is removed here,
     * so expiry only happens when sample is called.
     */
    public static Sample sample(Entity entity, float ageInTicks) {
        Playing pl = PLAYING.get(entity.getId());
        if (pl == null) return null;
        Anim a = ANIMS[pl.anim()];
        // Example: animation 0 (12 ticks) started at tick 100 and sampled at age 106.5 gives t =
        // 6.5 / 12 ≈ 0.54.
        float t = (ageInTicks - pl.startAge()) / a.duration;
        // Finished entries (t at or past 1) are removed, and so are entries whose start lies more
        // than half a duration after the given age.
        if (t >= 1.0f || t < -0.5f) { PLAYING.remove(entity.getId()); return null; }
        // Small negative progress is clamped to 0, which shows the first pose at zero weight.
        float tc = Math.max(0f, t);
        // crossfade: short ease-in, longer ease-out
        float in = Math.min(1f, tc / 0.08f), out = Math.min(1f, (1f - tc) / 0.15f);
        float w = smooth(in) * smooth(out);
        // The pose is sampled at the clamped time, so it never reads before the first key.
        return new Sample(a.sample(tc), w, a.legs);
    }

    /**
     * Same smoothstep cubic as Anim.sample: 0 maps to 0, 0.5 to 0.5 and 1 to 1; callers keep x
     * within 0 to 1.
     */
    private static float smooth(float x) { return x * x * (3f - 2f * x); }

    /** Clear every in-flight animation. */
    public static void clear() { PLAYING.clear(); }
}
