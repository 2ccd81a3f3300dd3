/*
 * Builds the client-side visuals of a gate cast in tiers 1 to 5, taken from the payload's power.
 * The payload's a() is the caster's position. anchor() turns b() from a facing direction into the
 * gate's ground position, which low(), tick() and open() then read. tick() runs once-per-tick
 * world effects such as shakes, debris, afterimages and the spark burst at OPEN. open() redraws
 * the frame, leaves, portal, ground discs, one tier effect and the stream into the body from a
 * fractional tick t. Static state (footprints, sky strength, sky colour and sky direction) links
 * tick(), tickWorld(), steps() and renderSky(). Each batch of vertices or lines follows a
 * Draw.shade or Draw.glow call that picks its texture.
 */
package com.talnofen.client.fx;

import com.talnofen.network.FxPayload;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client visuals for the gate cast: a door frame with two leaves, the portal
 * behind them, a per-tier effect and the stream into the caster's body.
 */
final class GateFx {
    /**
     * Only static members are used, so the constructor is private and no instance is created.
     */
    private GateFx() {}

    /** Tick at which the gate opens. */
    static final int OPEN = 11;

    /** Dark colour used for the shaded cut-outs. */
    private static final float[] NIGHT = {0.02f, 0.02f, 0.08f};

    /** Frame size and threshold distance, per tier. */
    private static final double[] SCALE = {1.0, 1.0, 1.0, 1.1, 1.75, 1.45};
    /**
     * anchor() uses this as the default forward distance; tier 4 places the gate 5.2 blocks ahead
     * unless a block is in the way.
     */
    private static final double[] DIST = {0, 3.0, 3.0, 3.3, 5.2, 4.4};

    /** Particle outline of the gate frame. */
    static void low(ClientLevel level, FxPayload p) {
        int gate = gate(p);
        // w is the half-width from the centre to each post, so tier 1 has posts 1.3 to each side
        // and a lintel reaching 1.82.
        double w = 1.3 * SCALE[gate], h = 3.1 * SCALE[gate];
        Vec3 o = p.b();
        // Crossing the horizontal facing with Draw.UP gives the sideways axis. dir() never returns
        // a zero vector, so the normalize has a non-zero input.
        Vec3 x = dir(p).cross(Draw.UP).normalize();
        net.minecraft.core.particles.DustParticleOptions col = Fx.dust(p.tint(), 1.4f);
        for (int sg = -1; sg <= 1; sg += 2) {
            // sg takes the values -1 and +1, one vertical post on each side.
            Fx.trace(level, col, o.add(x.scale(sg * w)), o.add(x.scale(sg * w)).add(0, h, 0), 0.25);
        }
        // The lintel overhangs each post by 40% of w.
        Fx.trace(level, col, o.add(x.scale(-w * 1.4)).add(0, h, 0), o.add(x.scale(w * 1.4)).add(0, h, 0), 0.2);
        // A spark line runs between the posts at 84% of the height.
        Fx.trace(level, ParticleTypes.ELECTRIC_SPARK,
                o.add(x.scale(-w)).add(0, h * 0.84, 0), o.add(x.scale(w)).add(0, h * 0.84, 0), 0.25);
    }

    private static int gate(FxPayload p) {
        // Power is truncated to an int and then clamped. A power of 2.9 gives tier 2, 0 or a
        // negative value gives 1, and 7 gives 5.
        return Mth.clamp((int) p.power(), 1, 5);
    }

    /**
     * Places the gate at the tier's distance in front of the caster, along the
     * payload's horizontal direction (or the entity's yaw), stopping short of
     * any block in the way.
     */
    static FxPayload anchor(FxPayload p, Entity e) {
        // Here b() is read only for its horizontal x and z as a direction, not as a position.
        int gate = gate(p);
        Vec3 f = new Vec3(p.b().x, 0, p.b().z);
        // A horizontal length under 0.01 counts as no direction. The code then uses the entity's
        // yaw at pitch 0, or yaw 0 when there is no entity.
        f = f.lengthSqr() < 1e-4 ? Vec3.directionFromRotation(0, e == null ? 0 : e.getYRot()) : f.normalize();
        double d = DIST[gate];
        // Without an entity there is no level to ray-trace, so the tier distance is used
        // unchanged.
        if (e != null) {
            // The ray starts 1.2 above a(), so low ground bumps don't stop it.
            Vec3 eye = p.a().add(0, 1.2, 0);
            // The ray reaches 0.5 past the target distance, so a block just behind the gate's spot
            // also pulls the gate back. Fluids are ignored.
            HitResult hit = e.level().clip(new ClipContext(eye, eye.add(f.scale(d + 0.5)),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
            // On a hit the gate stops 0.5 short of the block but never closer than 1.4. With DIST
            // 5.2 and a wall 3.0 from the eye, d becomes 2.5; with the wall at 1.0, d becomes 1.4.
            // The ray is horizontal, so this distance equals the horizontal offset from a().
            if (hit.getType() != HitResult.Type.MISS) d = Math.max(1.4, hit.getLocation().distanceTo(eye) - 0.5);
        }
        // Only b() is replaced, now with the gate's ground position; every other field is carried
        // over.
        return new FxPayload(p.kind(), p.entity(), p.a(), p.a().add(f.scale(d)),
                p.power(), p.tint(), p.life());
    }

    /** Per-tick world side: body turn, screen shakes, debris, afterimages and the opening burst. */
    static void tick(ClientLevel level, FxPayload p, int t) {
        int gate = gate(p);
        Vec3 o = p.b();
        Entity e = level.getEntity(p.entity());
        // For tiers 4 and 5, the facing is stored on the first ticks for renderSky(). The field is
        // static, so the latest such gate sets it.
        if (gate >= 4 && t <= 1) skyDir = dir(p);
        // Before opening, each tick turns the player's body half the remaining way toward the head
        // yaw.
        if (t < OPEN && e instanceof Player pl) pl.yBodyRot = Mth.rotLerp(0.5f, pl.yBodyRot, pl.getYHeadRot());
        // The tier 5 shakes fall on the same ticks as the door cracks in opened() and the beats in
        // roar().
        if (gate == 5 && (t == 3 || t == 7)) ScreenFx.shake(1.2, p.a());
        // Tick 7 is when the tier 4 frame finishes its descent in open() and heaven() starts its
        // landing crack.
        if (gate == 4 && t == 7) {
            ScreenFx.shake(2.0, p.a());
            Fx.debris(level, o, 3.5, 50);
        }
        // Afterimages appear on ticks 9, 11, 13 and 15. Each one sits (t - 8) * 0.55 behind the
        // entity along the facing: 0.55 at t=9 and 3.85 at t=15.
        if (gate == 2 && t >= 9 && t <= 15 && t % 2 == 1 && e != null) {
            Vec3 f = dir(p);
            Ghosts.add(e, e.position().subtract(f.scale((t - OPEN + 3) * 0.55)), Fx.TINT[p.tint()], 0.13, Fx.ticks, 8.0);
        }
        // The opening burst scales with tier. Tier 5 gives a shake of 3.0, a flash of 0.325, and
        // 30 debris pieces within a radius of 3.2 around the caster.
        if (t == OPEN) {
            ScreenFx.shake(0.5 + gate * 0.5, p.a());
            ScreenFx.flash(p.tint(), 0.1 + gate * 0.045, p.a(), 20.0);
            Fx.debris(level, p.a(), 1.2 + gate * 0.4, 6 * gate);
            // The spark source sits at mid-door height, 1.6 times the tier scale.
            Vec3 m = o.add(0, 1.6 * SCALE[gate], 0);
            Vec3 f = dir(p);
            // Sparks blown out of the doorway back toward the caster.
            for (int i = 0; i < 14 + gate * 6; i++) {
                Vec3 s = m.add(level.random.nextGaussian() * SCALE[gate] * 0.6,
                        level.random.nextGaussian() * SCALE[gate] * 0.6, level.random.nextGaussian() * 0.2);
                // The base velocity is -0.7 along the facing, so sparks head from the gate back
                // toward the caster, with Gaussian jitter.
                level.addParticle(ParticleTypes.ELECTRIC_SPARK, s.x, s.y, s.z,
                        -f.x * 0.7 + level.random.nextGaussian() * 0.25, level.random.nextGaussian() * 0.25,
                        -f.z * 0.7 + level.random.nextGaussian() * 0.25);
            }
        }
    }

    /** Horizontal direction from a() to b(). */
    private static Vec3 dir(FxPayload p) {
        // After anchor() this points from the caster toward the gate. When the two coincide
        // horizontally (length under 0.01), it falls back to +Z so callers always get a unit
        // vector.
        Vec3 d = new Vec3(p.b().x - p.a().x, 0, p.b().z - p.a().z);
        return d.lengthSqr() < 1e-4 ? new Vec3(0, 0, 1) : d.normalize();
    }

    /**
     * Frame coordinates for the gate. o is the ground centre, x the sideways axis, f the facing, w
     * the half-width and h the height. A positive df in at() moves past the gate away from the
     * caster; a negative df moves toward the caster.
     */
    private record Frame(Vec3 o, Vec3 x, Vec3 f, double w, double h) {
        Vec3 at(double dx, double y, double df) {
            return o.add(x.scale(dx)).add(0, y, 0).add(f.scale(df));
        }
    }

    /** 0..1 of doors-open by t, per tier. */
    private static double opened(int gate, double t) {
        // Every tier's curve is written against u = t - OPEN, except tier 5, whose early cracks
        // use t directly.
        double u = t - OPEN;
        return switch (gate) {
            // Tier 1 starts two ticks before OPEN; its ease argument reaches 1 at u = 12.
            case 1 -> Fx.ease((u + 2) / 14.0);
            // Tier 2 snaps open; its argument reaches 1 only 2.5 ticks after OPEN.
            case 2 -> Fx.out(u / 2.5);
            // Tier 4's argument takes 10 ticks to reach 1.
            case 4 -> Fx.out(u / 10.0);
            // Opens a crack at t=3 and t=7, then fully after OPEN.
            case 5 -> t < 3 ? 0 : t < 7 ? 0.07 * Fx.out(t - 3)
                    : t < 11 ? 0.07 + 0.09 * Fx.out(t - 7) : 0.16 + 0.84 * Fx.out(u / 6.0);
            // gate() limits tiers to 1..5, so only tier 3 reaches this branch; its argument
            // reaches 1 at u = 5.
            default -> Fx.out(u / 5.0);
        };
    }

    /**
     * Called each frame with a fractional tick t and the caster's body position. Shared fades are
     * computed here once and then passed to each draw helper. Drawing runs in this order: portal,
     * frame, leaves, ground discs, the tier effect, then the absorb stream.
     */
    static void open(FxPayload p, long seed, double t, Vec3 body) {
        int gate = gate(p);
        double life = p.life();
        // The ease argument goes from 0 at life - 12 to 1 at life, so everything fades over the
        // last 12 ticks. vis is what remains.
        double end = Fx.ease((t - (life - 12)) / 12.0);
        double vis = 1 - end;
        float[] c = Fx.TINT[p.tint()];
        double s = SCALE[gate];
        // u is clamped at 0 here, so helpers that receive it see 0 for the whole closed phase.
        // opened() still gets the raw t.
        double u = Math.max(0, t - OPEN);
        double opened = opened(gate, t);
        // hit is 1 right after opening and decays: at u = 5 it is about 0.37. Before opening it is
        // 0.
        double hit = u > 0 ? Math.exp(-u / 5.0) : 0;

        // build's argument reaches 1 at t = 7; it drives the frame's growth and the gate disc's
        // radius.
        double build = Fx.out(t / 7.0);
        Vec3 f = dir(p), x = f.cross(Draw.UP).normalize();
        // The gate origin is raised 0.03 above the anchored ground point.
        Vec3 o = p.b().add(0, 0.03, 0);
        // Gate 4 descends from 16 blocks up over the first 7 ticks.
        if (gate == 4) o = o.add(0, 16.0 * Math.pow(1.0 - Mth.clamp(t / 7.0, 0, 1), 2.0), 0);
        // The frame is 3.0 * scale tall, slightly shorter than the 3.1 used by low().
        Frame d = new Frame(o, x, f, 1.3 * s, 3.0 * s);
        double light = Fx.window(t, 10, 13, life - 18, life - 2);

        // Fade out as the camera comes close to the doorway.
        Vec3 eye = Draw.cam.subtract(d.at(0, d.h * 0.5, 0));
        // eye is the camera's offset from the doorway's middle. The distance combines depth along
        // f with any sideways distance beyond the half-width. Subtracting 0.9 and dividing by 1.6
        // sets the ease argument: 0 when that distance is 0.9, 1 when it is 2.5. near starts at
        // 0.12 and rises by up to 0.88.
        double near = 0.12 + 0.88 * Fx.ease((Math.hypot(eye.dot(f), Math.max(0, Math.abs(eye.dot(x)) - d.w)) - 0.9) / 1.6);

        // The portal uses the light window, while the frame and leaves below use the end fade vis.
        // All three are scaled by near.
        portal(d, gate, t, u, opened, light * near, c, seed);
        // Gate 4 pushes the frame halves apart after opening.
        double split = gate == 4 ? Fx.out(u / 16.0) : 0;
        frame(d, gate, t, build, vis * near, split, c, seed);
        // One leaf per side, sg = -1 and +1.
        for (int sg = -1; sg <= 1; sg += 2) leaf(d, gate, sg, t, u, opened, build, vis * near, split, c);

        // Ground circles under the gate and under the body.
        Draw.glow(FxTypes.Tex.CIRCLE);
        // The gate's ground circle grows with build and spins opposite to the circle under the
        // body.
        Draw.disc(p.b().add(0, 0.05, 0), Draw.UP, d.w * 1.5 * build, -Fx.now * 0.05, c, vis * 0.55);
        // The body circle's radius is 1.5 + 0.35 per tier, and hit brightens it just after
        // opening.
        Draw.disc(body.add(0, 0.07, 0), Draw.UP, (1.5 + gate * 0.35) * Fx.out(t / 9.0), Fx.now * 0.1, c, vis * (0.55 + hit * 0.6));

        // gate() limits tiers to 1..5, so the default branch is reached only by tier 5.
        switch (gate) {
            case 1 -> veins(d, body, t, u, vis, c, seed);
            case 2 -> slash(d, t, u, c, seed);
            case 3 -> storm(body, t, u, vis, c, seed);
            case 4 -> heaven(d, p.b(), t, u, vis, c, seed);
            default -> roar(d, body, t, u, vis, c, seed);
        }
        // absorb() returns at once while u is 0, so the stream starts only after OPEN.
        absorb(d, body, gate, u, vis, hit, c, seed);
    }

    /** Frame posts, lintel and top ornament on each side, plus a centre plaque once built. */
    private static void frame(Frame d, int gate, double t, double build, double vis, double split, float[] c, long seed) {
        // The bar thickness scales with the square root of the half-width relative to tier 1. Tier
        // 4 (w = 2.275) gives 0.15 * sqrt(1.75), about 0.198.
        double top = d.h * 1.1, th = 0.15 * Math.sqrt(d.w / 1.3);
        // The brightness flickers between 85% and 100% of vis.
        double k = vis * (0.85 + 0.15 * Math.sin(Fx.now * 0.5));
        for (int sg = -1; sg <= 1; sg += 2) {
            double lean = split * 0.10;
            double push = split * d.w * 0.45;
            // Each post runs from 1.12 w at the ground to 1.0 w at the top, so it leans slightly
            // inward. It grows upward with build.
            Vec3 a = half(d, sg, d.w * 1.12, 0.0, push, lean), b = half(d, sg, d.w * 1.0, top * build, push, lean);
            bar(a, b, th * 1.25, th, c, k);
            // The lintel, top ornament and post bolt appear only once build reaches 0.6.
            if (build < 0.6) continue;
            double g = Fx.ease((build - 0.6) / 0.4);
            // Each half of the lintel starts at 1.3 w and extends inward as g rises. At g = 1 both
            // halves reach the centre.
            bar(half(d, sg, d.w * 1.3, d.h * 0.93, push, lean),
                    half(d, sg, d.w * 1.3 * (1 - g), d.h * 0.93, push, lean), th * 0.75, th * 0.75, c, k);
            for (int layer = 0; layer < 2; layer++) {
                Vec3 last = null;
                for (int i = 0; i <= 7; i++) {
                    // q runs from 1 down to 1 - g across eight points, so the ornament curls
                    // inward as it builds.
                    double q = 1 - g * i / 7.0;
                    // The curve height rises with q cubed, up to 0.15 w above the top. The second
                    // layer sits 1.9 thicknesses higher.
                    double y = top + layer * th * 1.9 + 0.3 * d.w * Math.pow(q, 3) * 0.5;
                    Vec3 pt = half(d, sg, d.w * (1.5 + layer * 0.14) * q, y, push, lean);
                    if (last != null) bar(last, pt, th * (layer == 0 ? 0.9 : 1.15), th * (layer == 0 ? 0.9 : 1.15), c, k);
                    last = pt;
                }
            }
            Draw.glow(FxTypes.Tex.LINE);
            // The bolt climbs each post over 11 ticks and reaches the top at OPEN.
            double climb = Mth.clamp(t / 11.0, 0, 1);
            // Each side passes a different seed (seed + sg) to Fx.flick.
            Draw.bolt(a, a.lerp(b, climb), 0.05 + gate * 0.008, 0.06, c, vis, Fx.flick(seed + sg), 1);
        }
        // Requiring split under 0.05 hides the plaque once the tier 4 halves start moving apart.
        if (build > 0.9 && split < 0.05) {
            // Centre plaque over the lintel, only while the halves are together.
            Draw.shade(FxTypes.Tex.LINE);
            slab(d.at(0, d.h * 1.02, -0.04), d.x.scale(d.w * 0.13),
                    Draw.UP.scale(d.h * 0.075), NIGHT, 0.9 * vis);
            Draw.glow(FxTypes.Tex.DRUM);
            Draw.disc(d.at(0, d.h * 1.02, -0.06), d.f, d.w * 0.17, 0, c, vis);
        }
    }

    /** Point on one frame half, pushed outward and leaning by the split. */
    private static Vec3 half(Frame d, int sg, double dx, double y, double push, double lean) {
        // The point moves outward by dx + push plus y * lean, so higher points move further. With
        // split = 1, lean is 0.1, so a point at height 3 moves an extra 0.3.
        return d.at(sg * (dx + push + y * lean), y, 0);
    }

    /** Frame bar: dark edge, coloured body, white core. */
    private static void bar(Vec3 a, Vec3 b, double wa, double wb, float[] c, double k) {
        // Each bar is drawn three times, so the caller's texture choice is overridden. First comes
        // the dark edge in shade mode.
        Draw.shade(FxTypes.Tex.LINE);
        Draw.line(a, b, wa * 2.2, wb * 2.2, NIGHT, 0.85 * k, 0.85 * k);
        Draw.glow(FxTypes.Tex.LINE);
        // The glow passes are wider (2.6x) and narrower (0.7x) than the 2.2x dark pass.
        Draw.line(a, b, wa * 2.6, wb * 2.6, c, 0.75 * k, 0.75 * k);
        Draw.line(a, b, wa * 0.7, wb * 0.7, Draw.WHITE, 0.75 * k, 0.75 * k);
    }

    /** Untextured quad centred on p, spanning ±a and ±b. */
    private static void slab(Vec3 p, Vec3 a, Vec3 b, float[] c, double k) {
        // The corners run -a-b, +a-b, +a+b, -a+b, a consistent loop around the quad. Every UV is
        // 0.5, so the quad samples one texture point. The caller must choose the mode first.
        Draw.put(p.x - a.x - b.x, p.y - a.y - b.y, p.z - a.z - b.z, .5f, .5f, c, k);
        Draw.put(p.x + a.x - b.x, p.y + a.y - b.y, p.z + a.z - b.z, .5f, .5f, c, k);
        Draw.put(p.x + a.x + b.x, p.y + a.y + b.y, p.z + a.z + b.z, .5f, .5f, c, k);
        Draw.put(p.x - a.x + b.x, p.y - a.y + b.y, p.z - a.z + b.z, .5f, .5f, c, k);
    }

    /** One door leaf with its seal glyph. */
    private static void leaf(Frame d, int gate, int sg, double t, double u, double opened, double build, double vis, double split, float[] c) {
        // Each leaf covers 97% of one frame half.
        double w = d.w * 0.97;
        // Leaf height grows from t = 2, and its ease argument reaches 1 at t = 8.
        double h = d.h * 0.9 * Fx.ease((t - 2) / 6.0);
        double k = vis;
        // Gate 2 slides its leaves sideways; the other tiers swing them on the hinge.
        Vec3 hinge = d.at(sg * (w + split * d.w * 0.45), 0, 0);
        // along points from the hinge toward the centre, so the closed leaves meet in the middle.
        Vec3 along = d.x.scale(-sg), up = Draw.UP;
        if (gate == 2) {
            // Tier 2 leaves keep facing forward and slide outward by up to 0.92 of their width.
            hinge = hinge.add(d.x.scale(sg * opened * w * 0.92));
        } else {
            // Fully open is 100 degrees for tier 1 and 118 for the others. Rotation is from the
            // sideways axis toward +f, so leaves swing away from the caster. At 90 degrees along
            // equals f.
            double an = Math.toRadians(opened * (gate == 1 ? 100 : 118));
            if (gate == 3 && u > 0) {
                // Gate 3 throws the leaves off outward, up and forward, fading them.
                double g = u / 14.0;
                an += g * 3.5;
                hinge = hinge.add(d.x.scale(sg * 4.5 * g * g)).add(d.f.scale(2.5 * g)).add(0, 3.2 * g * g, 0);
                up = Draw.UP.scale(Math.cos(g * 1.6)).add(d.f.scale(Math.sin(g * 1.6)));
                k *= 1 - Fx.ease((u - 4) / 12.0);
            } else if (gate == 5 && t < OPEN) {
                // The shut doors tremble before they part.
                an += Math.sin(Fx.now * 5) * 0.02;
            }
            along = d.x.scale(-sg * Math.cos(an)).add(d.f.scale(Math.sin(an)));
        }
        // Skips all drawing once the leaf has faded out, or before it has height.
        if (k <= 0.01 || h <= 0.01) return;
        // Dark backing, then the door texture.
        Draw.shade(FxTypes.Tex.LINE);
        // The backing is sampled at UV 0.5 only; the door texture that follows uses the full 0..1
        // range.
        panel(hinge, along, up, 0, w, 0, h, .5f, .5f, .5f, .5f, NIGHT, 0.8 * k);
        double glow = 0.55 + 0.45 * Fx.ease((t - 5) / 5.0);
        Draw.glow(FxTypes.Tex.DOOR);
        panel(hinge, along, up, 0, w, 0, h, 0f, 1f, 0f, 1f, c, k * glow * 1.2);
        // The glyph burns in from t = 4 to 9 and fades from 14 to 24.
        double burn = Fx.window(t, 4, 9, 14, 24);
        if (burn <= 0.01) return;
        // There are ten atlas cells, two per tier: tier 1 uses cells 0 and 1, and tier 5 uses 8
        // and 9. For example, tier 3's right leaf is cell 5, which spans u 0.5 to 0.6.
        int cell = (gate - 1) * 2 + (sg < 0 ? 0 : 1);
        float u0 = cell / 10f, u1 = (cell + 1) / 10f;  // atlas cell for this tier and side
        // The glyph flares larger around OPEN.
        double sz = w * 0.40, y = h * 0.52;
        // over is 1.5 at OPEN and about 1.18 two ticks either side.
        double over = 1 + 0.5 * Math.exp(-Math.abs(t - OPEN) / 2.0);
        float left = sg < 0 ? u0 : u1, right = sg < 0 ? u1 : u0;  // mirrored per leaf
        // This moves the glyph 0.03 toward the caster, in front of the door face.
        Vec3 near = d.f.scale(-0.03);
        Draw.glow(FxTypes.Tex.SEALS);
        panel(hinge.add(near), along, up, w * 0.5 - sz * over, w * 0.5 + sz * over, y - sz * over, y + sz * over,
                left, right, 0f, 1f, c, burn * k * 1.3);
        // White core of the glyph.
        panel(hinge.add(near), along, up, w * 0.5 - sz, w * 0.5 + sz, y - sz, y + sz, left, right, 0f, 1f, Draw.WHITE,
                burn * k * Fx.ease((t - 6) / 4.0));
    }

    /** Textured quad on o, s0..s1 along a and y0..y1 along up. */
    private static void panel(Vec3 o, Vec3 a, Vec3 up, double s0, double s1, double y0, double y1, float u0, float u1, float v0, float v1, float[] c, double k) {
        // Corners go (s0,y0), (s1,y0), (s1,y1), (s0,y1). v1 is given to the bottom edge and v0 to
        // the top.
        Vec3 p = o.add(a.scale(s0)).add(up.scale(y0)), q = o.add(a.scale(s1)).add(up.scale(y0));
        Vec3 r = o.add(a.scale(s1)).add(up.scale(y1)), s = o.add(a.scale(s0)).add(up.scale(y1));
        Draw.put(p.x, p.y, p.z, u0, v1, c, k);
        Draw.put(q.x, q.y, q.z, u1, v1, c, k);
        Draw.put(r.x, r.y, r.z, u1, v0, c, k);
        Draw.put(s.x, s.y, s.z, u0, v0, c, k);
    }

    /** Seam crack, dark fill, glow, streaks and receding rings behind the doors. */
    private static void portal(Frame d, int gate, double t, double u, double opened, double light, float[] c, long seed) {
        // Light along the seam before the doors part.
        double crack = Fx.window(t, 5, 11, 12, 17);
        Draw.glow(FxTypes.Tex.LINE);
        if (crack > 0) {
            // The seam glows along the centre line from t = 5 and fades out by 17; this runs even
            // when light is too low for the rest.
            Draw.line(d.at(0, 0, 0), d.at(0, d.h * 0.9, 0), 0.10 + crack * 0.12, 0.10 + crack * 0.12, c, crack * 1.3, crack * 1.3);
            Draw.line(d.at(0, 0, 0), d.at(0, d.h * 0.9, 0), 0.05 * crack, 0.05 * crack, Draw.WHITE, crack, crack);
        }
        // Everything after the seam needs the light window, so the early return skips it.
        if (light <= 0.01) return;
        // The visible opening reaches the full half-width once opened reaches about 0.91.
        double w = d.w * Math.min(1.0, opened * 1.1), pulse = 0.85 + 0.15 * Math.sin(Fx.now * 0.6);
        // flare is 1 at OPEN and about 0.37 six ticks later.
        double flare = Math.exp(-u / 6.0);  // bright flash right after opening
        Vec3 m = d.at(0, d.h * 0.48, 0.1);
        Draw.shade(FxTypes.Tex.LINE);
        // The dark fill sits 0.15 past the door plane.
        slab(d.at(0, d.h * 0.45, 0.15), d.x.scale(w * 0.95), Draw.UP.scale(d.h * 0.45), NIGHT, light * 0.75);
        Draw.glow(FxTypes.Tex.ORB);
        Draw.quad(m, d.x.scale(w * 1.5), Draw.UP.scale(d.h * 0.8), c, light * pulse * 1.1);
        Draw.quad(m, d.x.scale(w * 0.75), Draw.UP.scale(d.h * 0.45), Draw.WHITE, light * (0.25 + flare * 0.9));
        Draw.glow(FxTypes.Tex.CIRCLE);
        // The disc radius is the smaller of the opening width and half the height, so a narrow gap
        // gives a small disc.
        Draw.disc(m, d.f, Math.min(w, d.h * 0.45) * 0.95, Fx.now * 0.1, c, light * 0.9);
        Draw.disc(m.add(d.f.scale(0.6)), d.f, Math.min(w, d.h * 0.45) * 0.6, -Fx.now * 0.16, Draw.WHITE, light * 0.35);
        // Glow on the ground behind the doors, and streaks running away from them.
        Draw.glow(FxTypes.Tex.ORB);
        Draw.quad(d.at(0, 0.05, -d.h * 0.75), d.x.scale(d.w * 1.5), d.f.scale(d.h * 1.2), c, light * 0.8);
        // A fixed seed gives the same number sequence each frame, so the streak layout stays put.
        // The first nextInt is discarded.
        java.util.Random r = new java.util.Random(seed * 3 + 1);
        r.nextInt();
        Draw.glow(FxTypes.Tex.LINE);
        // There are 9 + tier streaks. Adding i to a random fraction before dividing spreads them
        // evenly across -1..1 of the opening width.
        for (int i = 0; i < 9 + gate; i++) {
            double q = (i + r.nextDouble()) / (9 + gate) * 2 - 1;
            double y = r.nextDouble();
            double len = d.h * (1.3 + r.nextDouble());
            Vec3 a = d.at(q * w * 0.8, d.h * (0.15 + 0.7 * y), 0);
            // The far end lies len toward the caster, higher and wider, and the line fades to zero
            // alpha there.
            Vec3 b = d.at(q * (w + len * 0.6), d.h * (0.05 + 1.1 * y), -len);
            double tw = 0.6 + 0.4 * Math.sin(Fx.now * 0.35 + i * 1.7);
            Draw.line(a, b, 0.07, 0.4 * d.w, c, light * 0.55 * tw, 0);
        }
        // Rings receding into the portal after opening.
        Draw.glow(FxTypes.Tex.RING);
        // The ring count uses integer division: 2 for tier 1, 3 for tiers 2 and 3, 4 for tiers 4
        // and 5. Each ring starts 2.6 ticks after the last and lasts 15 ticks.
        for (int i = 0; i < 2 + gate / 2; i++) {
            double s = (u - i * 2.6) / 15.0;
            if (s <= 0 || s >= 1) continue;
            Draw.disc(m.subtract(d.f.scale(d.h * 2.2 * Fx.out(s))), d.f, d.h * (0.35 + 0.55 * Fx.out(s)),
                    0, c, (1 - s) * 0.9 * light);
        }
    }

    /** Streams spiralling from the doorway into the chest, then rings, a pillar and bolts at the body. */
    private static void absorb(Frame d, Vec3 body, int gate, double u, double vis, double hit, float[] c, long seed) {
        // open() clamps u at 0, so this covers the whole closed phase.
        if (u <= 0) return;
        Vec3 chest = body.add(0, 1.1, 0);
        Vec3 from = d.at(0, d.h * 0.45, 0);
        java.util.Random r = new java.util.Random(seed * 7 + 3);
        r.nextInt();
        // There are 5 + tier streams, spaced evenly in phase ph around the spiral.
        int n = 5 + gate;
        Vec3 side = d.x;
        for (int i = 0; i < n; i++) {
            // Each stream starts 0.7 ticks after the one before and its head crosses in 11 ticks.
            // g runs on to 1.35 so the tail can finish arriving.
            double delay = i * 0.7, g = (u - delay) / 11.0, ph = i * Math.PI * 2 / n;
            // This draw comes before the skip check, so every iteration consumes one value. That
            // keeps the widths, and the bolt angles drawn later from r, the same each frame.
            double wide = 0.9 + 0.22 * gate + r.nextDouble() * 0.5;
            if (g <= 0 || g >= 1.35) continue;
            // 12-sample tail behind the head of the stream.
            Vec3 last = null;
            for (int j = 0; j <= 12; j++) {
                // The tail covers s from g - 0.35 to g. Samples outside 0..1 reset last, so no
                // segment spans the gap.
                double s = g - 0.35 * (1 - j / 12.0);
                if (s < 0 || s > 1) { last = null; continue; }
                // The path eases from the doorway to the chest. The offset on a circle of angle ph
                // + 4.5 s is multiplied by sin(pi * s^0.8), which is 0 at both ends, so each
                // stream leaves the doorway and meets the chest exactly.
                Vec3 pt = from.lerp(chest, Fx.ease(s))
                        .add(side.scale(Math.cos(ph + s * 4.5) * Math.sin(Math.PI * Math.pow(s, 0.8)) * wide))
                        .add(0, Math.sin(ph + s * 4.5) * Math.sin(Math.PI * Math.pow(s, 0.8)) * wide * 0.8, 0);
                if (last != null) {
                    Draw.glow(FxTypes.Tex.LINE);  // coloured body, white core
                    // Alpha rises along the tail from (j - 1)/12 to j/12, so the head end is the
                    // brightest.
                    Draw.line(last, pt, 0.085, 0.085, c, vis * (j - 1) / 12.0, vis * j / 12.0);
                    Draw.line(last, pt, 0.03, 0.03, Draw.WHITE, vis * (j - 1) / 12.0, vis * j / 12.0);
                }
                last = pt;
            }
            // The head glint shows only while the head is still travelling and the last sample was
            // inside 0..1.
            if (last != null && g < 1) {
                // Bright head of the stream.
                Draw.glow(FxTypes.Tex.GLINT);
                Draw.bill(last, 0.34, i, Draw.WHITE, vis);
            }
        }
        // q runs from 0 at u = 9 to 1 at u = 23. size is 1.4 + 0.5 per tier.
        double q = (u - 9) / 14.0, size = 1.4 + gate * 0.5;
        // Glow at the chest.
        Draw.glow(FxTypes.Tex.ORB);
        Draw.bill(chest, size * (0.6 + 0.5 * Fx.window(u, 2, 10, 12, 22)), 0, c, 0.55 * Fx.window(u, 1, 9, 11, 22));
        // Only the chest glow is drawn outside the 0..1 span of q.
        if (q <= 0 || q >= 1) return;
        Draw.glow(FxTypes.Tex.RING);
        for (int i = 0; i < gate; i++) {
            // Each of the tier-count rings lags the one below by 0.06 and sits 0.5 higher.
            double s = q * 1.25 - i * 0.06;
            if (s <= 0 || s >= 1) continue;
            Draw.disc(body.add(0, 0.1 + i * 0.5, 0), Draw.UP, size * 1.9 * Fx.out(s), 0, c, 1 - s);
        }
        Draw.glow(FxTypes.Tex.PILLAR);
        Draw.wall(body.add(0, 0.05, 0), 0.8 + size * 0.45 * Fx.out(q * 2.0), 1.5 + gate * 0.8, Fx.now * 0.2, c, (1 - q) * 0.9);
        // The beam comes down from 7 + 5 * tier above the body; its alpha is 0 at the top.
        Draw.line(body.add(0, 7 + gate * 5, 0), body, 0.15, (0.3 + gate * 0.12) * (1 - q), c, 0, (1 - q) * 0.8);
        // Bolts rising from a ring around the body.
        Draw.glow(FxTypes.Tex.LINE);
        // r has already consumed one value per stream, a fixed count, so these angles stay the
        // same across frames.
        for (int i = 0; i < 2 + gate; i++) {
            double an = r.nextDouble() * 6.28;
            Vec3 s = body.add(Math.cos(an) * size, 0.05, Math.sin(an) * size);
            // Each bolt rises 1.4 + 0.5 * tier while moving 60% of size back toward the body's
            // axis.
            Draw.bolt(s, s.add(-Math.cos(an) * size * 0.6, 1.4 + gate * 0.5, -Math.sin(an) * size * 0.6),
                    0.05 + gate * 0.01, 0.13, c, 1 - q, Fx.flick(seed + i), 1);
        }
    }

    /** Gate 1: ground cracks, bolts running from the gate to the body, veins on the doors, bolts up the body. */
    private static void veins(Frame d, Vec3 body, double t, double u, double vis, float[] c, long seed) {
        // Crack under the gate...
        Draw.glow(FxTypes.Tex.CRACK);
        Draw.disc(d.at(0, 0.05, 0), Draw.UP, 2.6 * Fx.out(t / 11.0), seed % 7, c, vis * 0.9);
        // ...and under the body once open.
        Draw.disc(body.add(0, 0.05, 0), Draw.UP, 2.3 * Fx.out(u / 8.0), seed % 5, c, vis * (u > 0 ? 1 : 0));
        // Bolts growing along the ground from the gate to the body.
        Draw.glow(FxTypes.Tex.LINE);
        double run = Fx.ease(t / 11.0);
        // The four bolt starts sit at -0.9, -0.3, 0.3 and 0.9 of the half-width.
        for (int i = 0; i < 4; i++) {
            Vec3 a = d.at((i - 1.5) * d.w * 0.6, 0.08, 0);  // just above the ground
            Vec3 b = body.add(0, 0.08, 0);
            // These seeds don't depend on time, so each bolt keeps its shape as it grows.
            Draw.bolt(a, a.lerp(b, run), 0.055, 0.09, c, vis, seed + i * 11, 2);
        }
        // Veins spreading across the shut doors.
        double grow = Fx.window(t, 2, 11, 12, 17);
        for (int i = 0; i < 6; i++) {
            // Six veins alternate sides and rise from 0.15 h to 0.80 h in steps of 0.13 h.
            double y = d.h * (0.15 + 0.13 * i), sg = (i % 2 == 0) ? 1 : -1;
            Draw.bolt(d.at(0, d.h * 0.45, -0.05), d.at(sg * d.w * 0.85 * grow, y, -0.05), 0.03, 0.12, c, grow, seed + i * 5, 1);
        }
        // Bolts climbing from the feet after opening.
        double up = Fx.ease(u / 9.0);
        if (u > 0) for (int i = 0; i < 4; i++) {
            // Four bolts at 90 degree steps, turned 0.6 radians, climb from radius 0.4 at the feet
            // to radius 0.25 at height 1.8.
            double an = i * Math.PI / 2 + 0.6;
            Vec3 foot = body.add(Math.cos(an) * 0.4, 0.05, Math.sin(an) * 0.4);
            Draw.bolt(foot, foot.lerp(body.add(Math.cos(an) * 0.25, 1.8, Math.sin(an) * 0.25), up),
                    0.04, 0.12, c, vis, Fx.flick(seed + i), 1);
        }
    }

    /** Gate 2: one diagonal cut across the frame, then streaks rushing out of the doorway. */
    private static void slash(Frame d, double t, double u, float[] c, long seed) {
        // The cut shows from t = 8 to 22. Its argument reaches 1 at s = 2, then k fades it
        // linearly.
        double s = t - 8;
        if (s > 0 && s < 14) {
            double go = Fx.out(s / 2.0), k = 1 - s / 14.0;
            // The cut runs from low on one side at 2.1 w to high on the other, 0.15 toward the
            // caster.
            Vec3 a = d.at(-d.w * 2.1, d.h * 0.12, -0.15), b = d.at(d.w * 2.1, d.h * 0.98, -0.15);
            Draw.shade(FxTypes.Tex.LINE);  // dark outline under the cut
            Draw.lens(a, a.lerp(b, go), 0.45 * k, NIGHT, 0.9 * k);
            Draw.glow(FxTypes.Tex.LINE);
            Draw.lens(a, a.lerp(b, go), 0.42 * k, c, k * 1.3);
            Draw.lens(a, a.lerp(b, go), 0.14 * k, Draw.WHITE, k * 1.4);
            Draw.glow(FxTypes.Tex.GLINT);
            Draw.bill(a.lerp(b, go), 2.6 * k, 0.3, Draw.WHITE, k);
        }
        if (u <= 0) return;
        java.util.Random r = new java.util.Random(seed * 5 + 9);
        r.nextInt();
        Draw.glow(FxTypes.Tex.LINE);
        for (int i = 0; i < 34; i++) {
            // Each of the 34 streaks starts at a random time up to 16 ticks after opening and
            // crosses in 5 ticks.
            double go = (u - r.nextDouble() * 16) / 5.0, q = r.nextGaussian() * 1.3;
            double y = 0.1 + r.nextDouble() * 3.2;
            if (go <= 0 || go >= 1) continue;
            // z moves from 3 past the gate to -10 on the caster's side.
            double z = 3 - go * 13;
            double len = 2.5 + r.nextDouble() * 2.5;
            // The alpha follows sin(pi * go), which is zero at both ends of each crossing. Every
            // third streak is white.
            Draw.lens(d.at(q, y, z), d.at(q, y, z + len),
                    0.035 + 0.04 * r.nextDouble(), i % 3 == 0 ? Draw.WHITE : c, Math.sin(Math.PI * go) * 1.2);
        }
    }

    /** Gate 3: spiral bands winding up around the body, with bolts and rising rings. */
    private static void storm(Vec3 body, double t, double u, double vis, float[] c, long seed) {
        // k ramps in from t = 3 with its argument reaching 1 at t = 11. tall grows from 1.2 to
        // 4.8, its argument reaching 1 at t = 17.
        double k = Fx.ease((t - 3) / 8.0) * vis;
        double tall = 1.2 + 3.6 * Fx.ease((t - 3) / 14.0);
        for (int i = 0; i < 6; i++) {
            Vec3 last = null;
            boolean dark = i % 2 == 0;  // every other band gets a dark backing
            for (int j = 0; j <= 18; j++) {
                double s = j / 18.0;
                // The six bands are 60 degrees apart. Each winds 5.2 radians from bottom to top
                // and the set turns with Fx.now.
                double an = i * Math.PI / 3 + s * 5.2 - Fx.now * 0.42;
                // The radius widens from 0.65 at the bottom to about 2.55 at the top, with a slow
                // wobble per band.
                double rad = 0.65 + s * (1.9 + 0.25 * Math.sin(Fx.now * 0.3 + i));
                Vec3 pt = body.add(Math.cos(an) * rad, 0.1 + s * tall, Math.sin(an) * rad);
                if (last != null) {
                    // sin(pi * s) fades each band at both ends.
                    double e = Math.sin(Math.PI * s) * k;
                    if (dark) {
                        Draw.shade(FxTypes.Tex.LINE);
                        Draw.line(last, pt, 0.34, 0.34, new float[]{0.05f, 0.07f, 0.16f}, e * 0.55, e * 0.55);
                    }
                    Draw.glow(FxTypes.Tex.LINE);
                    Draw.line(last, pt, dark ? 0.06 : 0.13, dark ? 0.06 : 0.13, c, e, e);
                }
                last = pt;
            }
        }
        Draw.glow(FxTypes.Tex.LINE);
        // The seed comes from Fx.flick(seed), so the bolt layout changes only when that value
        // changes.
        java.util.Random r = new java.util.Random(Fx.flick(seed));
        r.nextInt();
        for (int i = 0; i < 4; i++) {
            double an = r.nextDouble() * 6.28;
            double y = r.nextDouble() * tall;
            // Bolts higher up sit further out, at 0.7 + 0.5 times the height.
            double rad = 0.7 + y * 0.5;
            Draw.bolt(body.add(Math.cos(an) * rad, y, Math.sin(an) * rad),
                    body.add(Math.cos(an + 1.3) * rad, y + 0.6, Math.sin(an + 1.3) * rad), 0.05, 0.16, c, k,
                    r.nextLong(), 2);
        }
        Draw.glow(FxTypes.Tex.RING);
        for (int i = 0; i < 3; i++) {
            // The three rings are a third of a cycle apart and loop from the bottom to tall,
            // expanding as they rise.
            double s = (Fx.now * 0.09 + i / 3.0) % 1.0;
            Draw.disc(body.add(0, 0.1 + s * tall, 0),
                    new Vec3(Math.sin(i * 2) * 0.15, 1, Math.cos(i * 2) * 0.15).normalize(), 0.8 + 1.7 * s, 0, c,
                    k * Math.sin(Math.PI * s) * 0.8);
        }
    }

    /** Gate 4: a pillar as the gate descends, a crater on landing, a rift up the doorway, bolts and falling shards. */
    private static void heaven(Frame d, Vec3 base, double t, double u, double vis, float[] c, long seed) {
        Vec3 g = base.add(0, 0.06, 0);
        // Light column above the descending gate.
        if (t < 8) {
            Draw.glow(FxTypes.Tex.PILLAR);
            Draw.line(d.at(0, 45, 0), d.at(0, d.h, 0), d.w * 1.4, d.w * 1.1, c, 0, 0.8);
        }
        // Landing: crack and a spreading ring on the ground.
        double land = t - 7;
        if (land > 0) {
            // The landing ring expands to radius 9 over 16 ticks, counted from t = 7.
            double q = land / 16.0;
            Draw.glow(FxTypes.Tex.CRACK);
            Draw.disc(g, Draw.UP, 5.2 * Fx.out(land / 4.0), seed % 7, c, vis * 0.95);
            Draw.glow(FxTypes.Tex.RING);
            if (q < 1) { Draw.disc(g.add(0, 0.1, 0), Draw.UP, 9.0 * Fx.out(q), 0, c, 1 - q); }
        }
        // Before opening the rift is a thin sliver, up to 0.12, from t = 8 to 12. After opening it
        // widens from 0.12 toward 1.27.
        double wide = u <= 0 ? Fx.window(t, 8, 11, 11, 12) * 0.12 : 0.12 + Fx.out(u / 9.0) * 1.15;
        wide *= vis;
        if (wide > 0.01) {
            // The rift widens after opening, with a fading column through it.
            double y0 = d.h * 0.1, y1 = d.h * 3.1;
            rift(d.at(0, y0, 0.05), Draw.UP.scale(y1 - y0), d.x, wide, c, vis, seed);
            Draw.glow(FxTypes.Tex.PILLAR);
            // The column fades as exp(-u/7), about 0.37 at u = 7.
            double k = Math.exp(-Math.max(0, u) / 7.0) * vis;
            Draw.line(d.at(0, 70, 0), d.at(0, 0, 0), 1.5 * k, 1.1 * k, c, k, k);
            Draw.line(d.at(0, 70, 0), d.at(0, 0, 0), 0.5 * k, 0.35 * k, Draw.WHITE, k * 1.3, k * 1.3);
        }
        if (u <= 0) return;
        // Staggered bolts from high in the rift to points around the gate.
        for (int i = 0; i < 8; i++) {
            // Eight bolts start 1.6 ticks apart from u = 1 and each lasts 9 ticks. The last starts
            // at u = 12.2.
            double s = (u - 1 - i * 1.6) / 9.0;
            if (s <= 0 || s >= 1) continue;
            double an = i * Math.PI / 4 + 0.4;
            // Strike points are 45 degrees apart, turned 0.4 radians, at 2.5 times the half-width
            // around the base.
            double rad = d.w * 2.5;
            Vec3 at = g.add(Math.cos(an) * rad, 0, Math.sin(an) * rad);
            Draw.glow(FxTypes.Tex.LINE);
            Draw.bolt(d.at(0, d.h * 2.6, 0), at, 0.24 * (1 - s) + 0.03, 0.05, c, (1 - s) * 1.3, Fx.flick(seed + i), 3);
            Draw.glow(FxTypes.Tex.CRACK);
            Draw.disc(at, Draw.UP, 1.5 * Fx.out(s * 2), i, c, 1 - s);
            Draw.glow(FxTypes.Tex.ORB);
            Draw.bill(at.add(0, 0.3, 0), 1.3 * (1 - s), 0, c, 1 - s);
        }
        // Shards thrown sideways out of the rift and falling.
        java.util.Random r = new java.util.Random(seed * 9 + 2);
        r.nextInt();
        for (int i = 0; i < 22; i++) {
            double sp = 2.5 + r.nextDouble() * 5.0;
            double y = d.h * (0.4 + 2.2 * r.nextDouble());
            double sg = (i % 2 == 0) ? 1 : -1;
            double q = u / 34.0;
            double fx = r.nextGaussian() * 2.5;
            double sz = 0.12 + 0.28 * r.nextDouble();
            // Shards alternate sides and move out by up to sp. Height follows y + 1.5 q - 5.5 q^2,
            // peaking near q = 0.14 and ending 4 below the start at q = 1 (u = 34). The alpha
            // falls with 1 - q.
            shard(d.at(sg * (0.4 + sp * Fx.out(q * 1.3)), y + 1.5 * q - 5.5 * q * q, fx * Fx.out(q)),
                    sz, Fx.now * 0.12 + i, r.nextLong(), c, vis * (1 - q));
        }
    }

    /**
     * Gate 5: rings on each beat, an arc of eight drums over the doorway, then
     * seven forked bolts out of the doorway, a pillar onto the body and a ground crack.
     */
    private static void roar(Frame d, Vec3 body, double t, double u, double vis, float[] c, long seed) {
        // in grows the drum arc, reaching full size when its argument hits 1 at t = 6.
        double in = Fx.out(t / 6.0);
        // Beats at t=3, t=7 and on opening.
        double beat = Math.max(Math.exp(-Math.abs(t - 3)), Math.max(Math.exp(-Math.abs(t - 7)),
                u > 0 ? Math.exp(-u / 3.0) : 0));
        Draw.glow(FxTypes.Tex.RING);
        // Each beat sends out a ring that spreads over 10 ticks.
        double[] at = {3, 7, 11};
        for (double h : at) {
            double s = (t - h) / 10.0;
            if (s > 0 && s < 1) Draw.disc(d.at(0, d.h * 0.48, -0.2), d.f, d.h * 1.3 * Fx.out(s), 0, c, 1 - s);
        }
        // Eight drums on an arc: dark backing, then the drum face.
        for (int i = 0; i < 8; i++) {
            // Eight angles from 0.02 pi to 0.98 pi make an arch above 0.62 h, slightly flattened
            // (0.95) vertically.
            double an = Math.PI * (0.02 + 0.96 * i / 7.0);
            double rad = d.w * 2.15 * in;
            Vec3 p = d.at(Math.cos(an) * rad, d.h * 0.62 + Math.sin(an) * rad * 0.95, 0.1);
            Draw.shade(FxTypes.Tex.ORB);
            Draw.disc(p.add(d.f.scale(0.04)), d.f, 1.0, 0, NIGHT, vis);
            Draw.glow(FxTypes.Tex.DRUM);
            Draw.disc(p, d.f, (0.62 + 0.16 * beat) * in, Fx.now * 0.05 + i, c, vis * (0.8 + beat));
            Draw.glow(FxTypes.Tex.LINE);
            // Bolts to the centre only near a beat.
            if (beat > 0.2) Draw.bolt(p, d.at(0, d.h * 0.48, 0), 0.05, 0.12, c,
                    beat * vis, Fx.flick(seed + i), 1);
        }
        if (u <= 0) return;
        // The post-opening effects fade as exp(-u/12).
        double k = Math.exp(-u / 12.0) * vis;
        // Seven forked bolts, reshaped every 3 ticks, with a dark core under each.
        for (int i = 0; i < 7; i++) {
            // The seed steps every 3 ticks of Fx.now, and i * 17 keeps the bolts apart, so each
            // bolt holds its shape for 3 ticks.
            java.util.Random r = new java.util.Random(seed + i * 17 + (long) (Fx.now / 3));
            r.nextInt();
            double an = i * Math.PI * 2 / 7 + r.nextDouble();
            Vec3 a = d.at(0, d.h * 0.5, 0);
            // Ends reach up to 7 sideways and up to 6 toward the caster. The height is floored at
            // 0.1.
            Vec3 b = d.at(Math.cos(an) * 7, Math.max(0.1, d.h * 0.5 + Math.sin(an) * 6), -r.nextDouble() * 6);
            // The dark and coloured passes share one seed, so both show the same bolt shape.
            long sd = r.nextLong();
            Draw.shade(FxTypes.Tex.LINE);
            Draw.bolt(a, b, 0.26 * k + 0.02, 0.10, new float[]{0.03f, 0f, 0.07f}, k, sd, 2);
            Draw.glow(FxTypes.Tex.LINE);
            Draw.bolt(a, b, 0.05 * k + 0.01, 0.10, c, k, sd, 2);
        }
        // Pillar down onto the body.
        Draw.glow(FxTypes.Tex.PILLAR);
        // Both beams drop from 80 above the body, shrinking with k.
        Draw.line(body.add(0, 80, 0), body, 2.2 * k, 1.6 * k, c, k, k);
        Draw.line(body.add(0, 80, 0), body, 0.6 * k, 0.5 * k, Draw.WHITE, k, k);
        Draw.glow(FxTypes.Tex.CRACK);
        Draw.disc(body.add(0, 0.06, 0), Draw.UP, 6.0 * Fx.out(u / 5.0), seed % 7, c, vis);
    }

    /** Jagged vertical rift: dark fill between two ragged edges, glowing edge lines and sparks. */
    private static void rift(Vec3 from, Vec3 up, Vec3 side, double wide, float[] c, double k, long seed) {
        // There are 16 segments and 17 edge samples. The edges bulge by sin^0.8, which is 0 at
        // both ends, times 0.55 to 1.3 of wide on each side.
        final int n = 16;
        double[] left = new double[n + 1], right = new double[n + 1];
        // The fixed-seed Random serves both the edges and the sparks, which always draw the same
        // count, so the shape holds across frames.
        java.util.Random q = new java.util.Random(seed * 13 + 5);
        q.nextInt();
        for (int i = 0; i <= n; i++) {
            double bell = Math.pow(Math.sin(Math.PI * i / n), 0.8) * wide;
            left[i] = -bell * (0.55 + 0.75 * q.nextDouble());
            right[i] = bell * (0.55 + 0.75 * q.nextDouble());
        }
        Draw.shade(FxTypes.Tex.LINE);
        // Each dark quad joins samples i and i + 1 of both edges.
        for (int i = 0; i < n; i++) {
            Vec3 a = from.add(up.scale((double) i / n)), b = from.add(up.scale((i + 1.0) / n));
            corner(a.add(side.scale(left[i])), k); corner(a.add(side.scale(right[i])), k);
            corner(b.add(side.scale(right[i + 1])), k); corner(b.add(side.scale(left[i + 1])), k);
        }
        Draw.glow(FxTypes.Tex.LINE);
        // Edge width grows with the opening.
        double th = 0.05 + wide * 0.10;
        for (int i = 0; i < n; i++) {
            Vec3 a = from.add(up.scale((double) i / n)), b = from.add(up.scale((i + 1.0) / n));
            for (double[] e : new double[][]{left, right}) {
                Vec3 p0 = a.add(side.scale(e[i])), p1 = b.add(side.scale(e[i + 1]));
                Draw.line(p0, p1, th * 2.2, th * 2.2, c, k, k);
                Draw.line(p0, p1, th * 0.6, th * 0.6, Draw.WHITE, k, k);
            }
        }
        // Sparks inside the rift.
        Draw.glow(FxTypes.Tex.GLINT);
        for (int i = 0; i < 14; i++) {
            // Sparks sit between 10% and 90% of the height, within half of wide, narrowing toward
            // the ends.
            double s = 0.1 + 0.8 * q.nextDouble();
            double w = (q.nextDouble() * 2 - 1) * wide * 0.5 * Math.sin(Math.PI * s);
            Draw.bill(from.add(up.scale(s)).add(side.scale(w)), 0.10 + 0.22 * q.nextDouble() * Math.min(1, wide),
                    i, Draw.WHITE, k * (0.5 + 0.5 * Math.sin(Fx.now * 0.3 + i * 2)));
        }
    }

    /** One dark vertex of a shaded quad. */
    private static void corner(Vec3 p, double k) {
        // The vertex is drawn at 95% of k; callers supply four per quad.
        Draw.put(p.x, p.y, p.z, .5f, .5f, NIGHT, k * 0.95);
    }

    /** Spinning diamond shard: dark fill with glowing edges. */
    private static void shard(Vec3 p, double size, double turn, long seed, float[] c, double k) {
        // Nearly invisible shards return before seeding and drawing.
        if (k <= 0.02) return;
        java.util.Random r = new java.util.Random(seed);
        r.nextInt();
        // A normalized vector of three Gaussians points in a uniformly random direction; the first
        // nextInt is discarded.
        Vec3 ax = new Vec3(r.nextGaussian(), r.nextGaussian(), r.nextGaussian()).normalize();
        // u and v span the plane perpendicular to the axis.
        Vec3 u = ax.cross(Draw.UP).normalize(), v = ax.cross(u);
        // a turns in that plane by the turn angle. b is mostly along the axis with a turning part,
        // so the diamond tumbles.
        Vec3 a = u.scale(Math.cos(turn)).add(v.scale(Math.sin(turn)));
        Vec3 b = ax.scale(0.8).add(u.scale(-Math.sin(turn) * 0.6)).add(v.scale(Math.cos(turn) * 0.6));
        // The four tips are uneven, 1.5 and 1.1 along b and 0.6 and 0.75 along a, giving a
        // lopsided diamond.
        Vec3[] q = {
                p.add(b.scale(size * 1.5)), p.add(a.scale(size * 0.6)),
                p.subtract(b.scale(size * 1.1)), p.subtract(a.scale(size * 0.75))
        };
        Draw.shade(FxTypes.Tex.LINE);
        // The fill colour is the tint darkened to 18%, with blue kept at 30%.
        for (Vec3 e : q) Draw.put(e.x, e.y, e.z, .5f, .5f,
                new float[]{c[0] * 0.18f, c[1] * 0.18f, c[2] * 0.3f}, k * 0.9);
        Draw.glow(FxTypes.Tex.LINE);
        for (int i = 0; i < 4; i++)
            Draw.line(q[i], q[(i + 1) % 4], size * 0.14, size * 0.14, c, k, k);
        // The first edge gets a white highlight.
        Draw.line(q[0], q[1], size * 0.06, size * 0.06, Draw.WHITE, k, k);
    }

    /**
     * Holds a footprint's position and the Fx.ticks value when it was made.
     */
    private record Step(Vec3 at, double t0) {}

    /**
     * Shared by footstep(), tickWorld(), steps(), clear() and isEmpty(); entries stay in insertion
     * order.
     */
    private static final java.util.List<Step> STEPS = new java.util.ArrayList<>();
    /** Sky tear strength, eased toward 1 while a tier 4+ gate is active. */
    static double sky;
    /**
     * tickWorld() updates this only while a tier 4+ gate is active, so a fading sky keeps the last
     * tint.
     */
    private static float[] skyColor = Draw.WHITE;
    /**
     * tick() writes this at the start of each tier 4+ cast.
     */
    private static Vec3 skyDir = new Vec3(0, 0, 1);

    /** Records a footprint at the player's position (at most 61 kept). */
    static void footstep(Player p) {
        // The oldest entry is removed before adding: with 61 entries one is dropped and one added,
        // so the size stays at 61.
        if (STEPS.size() > 60) STEPS.remove(0);
        STEPS.add(new Step(p.position(), Fx.ticks));
    }

    /** Drops old footprints and eases the sky tear in or out. */
    static void tickWorld(int gate, float[] c) {
        // Footprints older than 34 ticks are dropped, the same span steps() uses to fade them.
        STEPS.removeIf(s -> Fx.ticks - s.t0 > 34);
        double want = gate >= 4 ? 1 : 0;
        if (want > 0) { skyColor = c; }
        // sky moves 9% of the gap per call toward 1 and 5% toward 0. From 0 the first call gives
        // 0.09; falling from 1 takes about 90 calls to pass 0.01.
        sky += (want - sky) * (want > 0 ? 0.09 : 0.05);
        // Small values are snapped to 0, so renderSky() stops drawing after a fade.
        if (sky < 0.01) sky = 0;
    }

    /**
     * skyColor and skyDir are left as they were.
     */
    static void clear() { STEPS.clear(); sky = 0; }

    /**
     * Only the footprints count; sky is not checked.
     */
    static boolean isEmpty() { return STEPS.isEmpty(); }

    /** Fading crack marks at the recorded footprints. */
    static void steps(float[] c) {
        Draw.glow(FxTypes.Tex.CRACK);
        for (var s : STEPS) {
            // q is the footprint's age as a fraction of 34 ticks. The crack reaches full size by
            // an eighth of that span.
            double q = (Fx.now - s.t0) / 34.0;
            if (q < 0 || q >= 1) continue;
            // The angle comes from the footprint's own time, so each crack keeps a fixed rotation.
            Draw.disc(s.at.add(0, 0.05, 0), Draw.UP, 0.85 * Fx.out(q * 8), s.t0 * 1.7 % 6.28,
                    c, (1 - q) * 0.95);
        }
    }

    /**
     * Lingering effect on the player: in third person, two split arcs behind
     * the back with a bolt between them; always, orbiting shards and a
     * periodic bolt striking the ground nearby.
     */
    static void broken(Player p, Vec3 o, float[] c, boolean firstPerson) {
        // beat pulses between 0.8 and 1.0.
        double beat = 0.8 + 0.2 * Math.sin(Fx.now * 0.2);
        if (!firstPerson) {
            // Built in the body's yaw frame, lower while crouching.
            float yaw = Mth.rotLerp(Fx.pt, p.yBodyRotO, p.yBodyRot);
            Vec3 f = Vec3.directionFromRotation(0, yaw);
            Vec3 x = f.cross(Draw.UP).normalize();
            // The centre sits 0.6 behind the body, 1.45 up, or 1.15 when crouching.
            Vec3 m = o.add(f.scale(-0.6)).add(0, p.isCrouching() ? 1.15 : 1.45, 0);
            double gap = 0.17 + 0.03 * Math.sin(Fx.now * 0.13);
            // The cut between the two halves is tilted.
            double tilt = 0.42;
            // cut runs along the seam, tilted 0.42 radians from vertical toward the side axis. off
            // lies across it in the same plane.
            Vec3 cut = x.scale(Math.sin(tilt)).add(0, Math.cos(tilt), 0);
            Vec3 off = x.scale(Math.cos(tilt)).add(0, -Math.sin(tilt), 0);
            for (int sg = -1; sg <= 1; sg += 2) {
                // The halves sit gap apart across the seam, each shifted 0.17 along it in opposite
                // directions.
                Vec3 mm = m.add(off.scale(sg * gap)).add(cut.scale(sg * 0.17));
                // Outer and inner arc of this half.
                for (int layer = 0; layer < 2; layer++) {
                    double rad = layer == 0 ? 1.22 : 0.96;
                    Vec3 last = null;
                    for (int i = 0; i <= 16; i++) {
                        // Each arc sweeps from 0.03 pi to 0.97 pi and bulges away from the seam on
                        // its own side.
                        double an = Math.PI * (0.03 + 0.94 * i / 16.0);
                        Vec3 q = mm.add(cut.scale(Math.cos(an) * rad)).add(off.scale(sg * Math.sin(an) * rad));
                        if (last != null) {
                            Draw.glow(FxTypes.Tex.LINE);
                            Draw.line(last, q, layer == 0 ? 0.11 : 0.04, layer == 0 ? 0.11 : 0.04, c, beat, beat);
                            if (layer == 0) Draw.line(last, q, 0.035, 0.035, Draw.WHITE, beat * 0.8, beat * 0.8);
                        }
                        last = q;
                    }
                }
                // Four spikes out of the outer arc.
                for (int i = 0; i < 4; i++) {
                    // The spike angles are 0.14, 0.38, 0.62 and 0.86 pi. Lengths alternate between
                    // 1.5 and 1.66 of the arc radius.
                    double an = Math.PI * (0.14 + 0.24 * i);
                    Vec3 r = cut.scale(Math.cos(an)).add(off.scale(sg * Math.sin(an)));
                    Draw.glow(FxTypes.Tex.LINE);
                    Draw.lens(mm.add(r.scale(1.16)), mm.add(r.scale(1.5 + 0.16 * (i % 2))), 0.085, c, beat * 1.2);
                }
            }
            // Dark seam between the halves with a bolt along it.
            Vec3 a = m.add(cut.scale(1.75)), b = m.subtract(cut.scale(1.75));
            Draw.shade(FxTypes.Tex.LINE);
            Draw.lens(a, b, 0.16, NIGHT, 0.9);
            Draw.glow(FxTypes.Tex.LINE);
            // The bolt's seed combines the player id with a 6-tick step, so the shape changes
            // every 6 ticks and differs per player.
            Draw.bolt(a, b, 0.045, 0.045, c, 1.0,
                    p.getId() + (long) (Fx.now / 6.0), 2);
        }
        // Shards orbiting the player, lower in first person.
        java.util.Random r = new java.util.Random(p.getId() * 31L + 4);
        r.nextInt();
        for (int i = 0; i < 9; i++) {
            // Nine shards are evenly spaced, each orbiting at 0.03 to 0.042 radians per tick.
            double an = i * Math.PI * 2 / 9 + Fx.now * (0.03 + 0.012 * r.nextDouble());
            double rad = 1.5 + r.nextDouble() * 0.8;
            double y = (firstPerson ? 0.15 : 0.35) + (firstPerson ? 0.4 : 1.9) * r.nextDouble()
                    + 0.12 * Math.sin(Fx.now * 0.1 + i);
            shard(o.add(Math.cos(an) * rad, y, Math.sin(an) * rad),
                    0.10 + 0.11 * r.nextDouble(), Fx.now * 0.05 + i, r.nextLong(), c, 0.95);
        }
        // Every 16 ticks a bolt strikes a random spot near the player and fades over 7 ticks.
        long n = (long) (Fx.now / 16);
        {
            // age goes from 0 to 1 over the first 7 ticks of each 16-tick window; the rest of the
            // window shows nothing.
            double age = (Fx.now % 16.0) / 7.0;
            if (age < 1) {
                // The seed is the window index mixed with the player id, so each strike gets a new
                // spot.
                java.util.Random q = new java.util.Random(n * 7919 + p.getId());
                q.nextInt();
                double an = q.nextDouble() * 6.28, rad = 2.4 + q.nextDouble() * 2.4;
                double k = 1 - age;
                Vec3 at = o.add(Math.cos(an) * rad, 0.05, Math.sin(an) * rad);
                Draw.glow(FxTypes.Tex.LINE);
                // The bolt drops from 24 above, with Gaussian jitter in x and z, onto a point 2.4
                // to 4.8 away.
                Draw.bolt(at.add(q.nextGaussian() * 2, 24, q.nextGaussian() * 2), at, 0.10 * k + 0.02, 0.05, c, k, q.nextLong(), 3);
                Draw.glow(FxTypes.Tex.CRACK);
                Draw.disc(at, Draw.UP, 0.9, an, c, k);
            }
        }
    }

    /** Two tears across the sky around the camera, oriented by the last tier 4+ gate's direction. */
    static void renderSky() {
        double k = sky;
        if (k <= 0.01) return;
        // The side axis is taken from the stored direction, so the tears line up with the last
        // tier 4+ gate.
        Vec3 x = skyDir.cross(Draw.UP).normalize();
        // A main tear and a thinner second one at another angle.
        tear(x.add(0, 0.42, 0).normalize(), skyDir.scale(0.86).add(0, 0.5, 0).normalize(), 1.0, 404, k);
        tear(skyDir.scale(-1).add(x.scale(0.3)).add(0, 0.12, 0).normalize(),
                Draw.UP.add(x.scale(-0.35)).normalize(), 0.8, 77, k);
    }

    /** One ragged arc 11 blocks from the camera, from direction x over toward peak. */
    private static void tear(Vec3 x, Vec3 peak, double big, long seed, double k) {
        Vec3 o = Draw.cam;
        // lean is the part of peak perpendicular to x, so x and lean span the arc's plane. n is
        // normal to that plane.
        Vec3 lean = peak.subtract(x.scale(peak.dot(x))).normalize();
        Vec3 n = x.cross(lean).normalize();
        java.util.Random r = new java.util.Random(seed);
        r.nextInt();
        int seg = 46;
        Vec3[] a = new Vec3[seg + 1], b = new Vec3[seg + 1];
        double walk = 0;
        double grow = Fx.out(k);
        // Each sample draws the same count of values, so the shape depends only on the seed.
        for (int i = 0; i <= seg; i++) {
            double q = i / (double) seg;
            // The angle runs from 0.02 pi to 0.98 pi, so the arc sweeps from x over lean to nearly
            // -x.
            double an = Math.PI * (0.02 + 0.96 * q);
            // A damped random walk (factor 0.72) pushes the arc off its plane along n.
            walk = walk * 0.72 + r.nextGaussian() * 0.055;
            // The width tapers toward both ends and grows with Fx.out(k), so the tear widens as
            // sky rises.
            double w = (0.018 + 0.075 * Math.pow(Math.sin(Math.PI * q), 0.8) * (0.45 + 1.1 * r.nextDouble()))
                    * grow * big;
            Vec3 d = x.scale(Math.cos(an)).add(lean.scale(Math.sin(an))).add(n.scale(walk));
            // The edges sit w either side along n. Both are scaled by 11 from the camera, so the
            // tear stays on a sphere around the view.
            a[i] = o.add(d.subtract(n.scale(w)).scale(11));
            b[i] = o.add(d.add(n.scale(w)).scale(11));
        }
        double pulse = 0.85 + 0.15 * Math.sin(Fx.now * 0.11);
        // Soft glow along the tear.
        Draw.glow(FxTypes.Tex.ORB);
        // A glow is placed every third segment, from 2 to seg - 2.
        for (int i = 2; i < seg - 1; i += 3) {
            Draw.bill(a[i].lerp(b[i], 0.5), 1.9, 0, skyColor, k * 0.30 * pulse);
        }
        // Dark fill between the edges.
        Draw.shade(FxTypes.Tex.LINE);
        for (int i = 0; i < seg; i++) {
            // Each quad's corners go a, b, b+1, a+1 around the segment.
            corner(a[i], k); corner(b[i], k); corner(b[i + 1], k); corner(a[i + 1], k);
        }
        Draw.glow(FxTypes.Tex.LINE);
        for (int i = 0; i < seg; i++) {
            // Glowing edges.
            for (Vec3[] e : new Vec3[][]{a, b}) {
                Draw.line(e[i], e[i + 1], 0.16, 0.16, skyColor, k * pulse, k * pulse);
                Draw.line(e[i], e[i + 1], 0.045, 0.045, Draw.WHITE, k, k);
            }
            // Branches off alternating edges.
            if (i % 4 == 2) {
                double sg = (i % 8 == 2) ? 1 : -1;
                double len = 1.6 + 2.6 * r.nextDouble();
                Vec3 from = sg > 0 ? b[i] : a[i];
                Vec3 to = from.add(n.scale(sg * len))
                        .add(b[i + 1].subtract(b[i]).normalize().scale((r.nextDouble() - 0.3) * len));
                Draw.bolt(from, from.lerp(to, grow), 0.05, 0.07, skyColor, k * 0.9, seed + i, 2);
            }
        }
        // A bolt travelling along the tear.
        double run = (Fx.now * 0.02) % 1.4;
        int i0 = (int) (run * seg);
        if (i0 < seg - 5) Draw.bolt(a[i0], b[i0 + 5], 0.10, 0.10, Draw.WHITE, k * 0.9, Fx.flick(55), 2);
        // Twinkling sparks inside the tear.
        Draw.glow(FxTypes.Tex.GLINT);
        for (int i = 0; i < 40; i++) {
            // j is between 4 and 41, which keeps sparks away from the thin ends of the tear.
            int j = 4 + r.nextInt(seg - 8);
            Draw.bill(a[j].lerp(b[j], 0.15 + 0.7 * r.nextDouble()),
                    0.05 + 0.10 * r.nextDouble(), i, Draw.WHITE,
                    k * (0.5 + 0.5 * Math.sin(Fx.now * 0.2 + i)));
        }
    }
}
