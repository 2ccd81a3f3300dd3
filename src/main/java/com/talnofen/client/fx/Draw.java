/*
 * Emits world-space effect geometry as textured quads into per-texture render buffers, subtracting
 * the camera position as each vertex is written. Callers set the camera basis with begin, pick a
 * buffer and colour mode with glow or shade, call primitives, then flush every buffer with end.
 * All of this state sits in static fields shared by every method, and Ghosts also reads cam. Each
 * primitive builds its quads through put, which applies brightness k according to the current
 * mode.
 */
package com.talnofen.client.fx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Базовые 3D-примитивы поверх render-type'ов {@link FxTypes}. Всё — четырёхугольниками в мировых
 * координатах, камера вычитается прямо при записи вершин. {@code k} — относительная яркость.
 * Состояние хранится в статических полях: begin → glow/shade → примитивы → end.
 */
final class Draw {
    private Draw() {}

    /**
     * World up axis; disc crosses the normal with it to build an in-plane basis.
     */
    static final Vec3 UP = new Vec3(0, 1, 0);

    /**
     * Camera world position from begin. put and Ghosts subtract it so vertices are
     * camera-relative, and line, lens and bolt use it to turn ribbons toward the viewer. It stays
     * zero until the first begin.
     */
    static Vec3 cam = Vec3.ZERO;
    /**
     * Together with up, spans the screen plane, so quads built on these two axes always face the
     * camera.
     */
    private static Vec3 right = new Vec3(1, 0, 0);
    private static Vec3 up = UP;
    /**
     * Target consumer. It is null until glow or shade runs and again after end, so primitives must
     * be called between those calls.
     */
    private static VertexConsumer vc;
    /**
     * Set by shade and cleared by glow. put uses it to choose how k is applied, and bolt uses it
     * to choose the core colour.
     */
    private static boolean dark;

    static void begin(Camera c) {
        cam = c.getPosition();
        // The camera exposes a left vector, so it is negated to get screen-right.
        right = new Vec3(c.getLeftVector()).scale(-1);
        up = new Vec3(c.getUpVector());
    }

    static void glow(FxTypes.Tex t) {
        vc = FxTypes.Buffers.ALL.getBuffer(t.glow);
        dark = false;
    }

    static void shade(FxTypes.Tex t) {
        vc = FxTypes.Buffers.ALL.getBuffer(t.dark);
        dark = true;
    }

    static void end() {
        // Draws and clears every buffer in the shared source at once, then drops the consumer so
        // stale writes cannot reach it.
        FxTypes.Buffers.ALL.endBatch();
        vc = null;
    }

    static final float[] WHITE = {1, 1, 1};

    /** Билборд, всегда лицом к камере; rot — поворот плоскости в самой себе. */
    static void bill(Vec3 p, double size, double rot, float[] c, double k) {
        // co and si already include size, so both half-extent vectors have length size. With rot =
        // 0 and size 0.5 the quad is right*0.5 by up*0.5, a 1x1 square.
        double co = Math.cos(rot) * size, si = Math.sin(rot) * size;
        quad(p, right.scale(co).add(up.scale(si)), up.scale(co).subtract(right.scale(si)), c, k);
    }

    /** Квад в плоскости с нормалью n; rot — поворот в этой плоскости. */
    static void disc(Vec3 p, Vec3 n, double size, double rot, float[] c, double k) {
        // Near a vertical normal the cross product with UP collapses toward zero, so a fixed X
        // axis is used instead.
        Vec3 a = Math.abs(n.y) > 0.95 ? new Vec3(1, 0, 0) : n.cross(UP).normalize();
        Vec3 b = n.cross(a).normalize();
        double co = Math.cos(rot) * size, si = Math.sin(rot) * size;
        quad(p, a.scale(co).add(b.scale(si)), b.scale(co).subtract(a.scale(si)), c, k);
    }

    /**
     * p is the centre and a and b are half-extents. Corners run p-a-b, p+a-b, p+a+b, p-a+b, so +b
     * maps to v = 0 and +a maps to u = 1. Brightness at or below 0.004 is skipped as invisible.
     */
    static void quad(Vec3 p, Vec3 a, Vec3 b, float[] c, double k) {
        if (k <= 0.004) return;
        put(p.x - a.x - b.x, p.y - a.y - b.y, p.z - a.z - b.z, 0, 1, c, k);
        put(p.x + a.x - b.x, p.y + a.y - b.y, p.z + a.z - b.z, 1, 1, c, k);
        put(p.x + a.x + b.x, p.y + a.y + b.y, p.z + a.z + b.z, 1, 0, c, k);
        put(p.x - a.x + b.x, p.y - a.y + b.y, p.z - a.z + b.z, 0, 0, c, k);
    }

    /** Камеро-ориентированная лента a→b, ширина плавно меняется wa→wb. */
    static void line(Vec3 a, Vec3 b, double wa, double wb, float[] c, double ka, double kb) {
        // The side vector is perpendicular to both the segment and the view direction from a, so
        // the ribbon faces the camera. A segment of zero length or one pointing straight at the
        // camera gives a near-zero cross, and nothing is drawn.
        Vec3 side = b.subtract(a).cross(cam.subtract(a));
        if (side.lengthSqr() < 1.0E-8) return;
        side = side.normalize();
        // wa and wb are half-widths because vertices are offset to both sides. U runs across the
        // ribbon and V runs from 0 at a to 1 at b.
        Vec3 sa = side.scale(wa), sb = side.scale(wb);
        put(a.x - sa.x, a.y - sa.y, a.z - sa.z, 0, 0, c, ka);
        put(a.x + sa.x, a.y + sa.y, a.z + sa.z, 1, 0, c, ka);
        put(b.x + sb.x, b.y + sb.y, b.z + sb.z, 1, 1, c, kb);
        put(b.x - sb.x, b.y - sb.y, b.z - sb.z, 0, 1, c, kb);
    }

    /** Веретено a→b: камеро-ориентированная лента, утолщающаяся к середине и сходящая на нет к концам. */
    static void lens(Vec3 a, Vec3 b, double width, float[] c, double k) {
        if (k <= 0.004 || width <= 0.001) return;
        // The 14 segments each recompute the side vector at their end point, so a long spindle
        // keeps facing the camera along its length.
        int n = 14;
        Vec3 d = b.subtract(a);
        Vec3 p0 = a, w0 = Vec3.ZERO;
        for (int i = 1; i <= n; i++) {
            double s = (double) i / n;
            Vec3 p1 = a.lerp(b, s);
            Vec3 side = d.cross(cam.subtract(p1));
            // A degenerate side vector stops the loop midway, and any segments already written
            // stay in the buffer.
            if (side.lengthSqr() < 1.0E-8) return;
            // The half-width factor is sin(πs)^0.7: zero at both ends and full at s = 0.5. At s =
            // 0.25, 0.707^0.7 ≈ 0.785. The max keeps the pow base non-negative.
            Vec3 w1 = side.normalize().scale(width * Math.pow(Math.max(0, Math.sin(Math.PI * s)), 0.7));
            put(p0.x - w0.x, p0.y - w0.y, p0.z - w0.z, 0, 0, c, k);
            put(p0.x + w0.x, p0.y + w0.y, p0.z + w0.z, 1, 0, c, k);
            put(p1.x + w1.x, p1.y + w1.y, p1.z + w1.z, 1, 1, c, k);
            put(p1.x - w1.x, p1.y - w1.y, p1.z - w1.z, 0, 1, c, k);
            // Each segment's end edge becomes the next one's start, so neighbours share edges
            // without gaps.
            p0 = p1;
            w0 = w1;
        }
    }

    /**
     * Ленточная дуга радиуса r вокруг o в плоскости ax/ay, от угла a0 до a1. Полоса уходит внутрь от r,
     * её ширина растёт к середине дуги и равна нулю на концах. tail — линейное гашение яркости
     * к началу дуги.
     */
    static void arc(Vec3 o, Vec3 ax, Vec3 ay, double r, double a0, double a1, double width, float[] c,
            double k, double tail) {
        if (k <= 0.004 || Math.abs(a1 - a0) < 0.01) return;
        // About nine segments per radian, never fewer than six. A quarter turn (1.57 rad) gives
        // 14, and 0.5 rad gives 6.
        int n = Math.max(6, (int) (Math.abs(a1 - a0) * 9));
        Vec3 in0 = null, out0 = null;
        double k0 = 0;
        for (int i = 0; i <= n; i++) {
            double s = (double) i / n;
            double a = a0 + (a1 - a0) * s;
            // ширина полосы: ноль на концах дуги, максимум в середине
            double w = width * Math.pow(Math.max(0, Math.sin(Math.PI * Mth.clamp(s, 0, 1))), 0.55);
            Vec3 d = ax.scale(Math.cos(a)).add(ay.scale(Math.sin(a)));
            // The inner edge is pulled in by w while the outer edge stays on radius r, so the band
            // thickens inward.
            Vec3 in = o.add(d.scale(r - w));
            Vec3 out = o.add(d.scale(r));
            // Brightness rises linearly along the arc, from k*(1-tail) at a0 to k at a1. With tail
            // = 1 and s = 0.25 it is 0.25k.
            double ki = k * (1 - tail * (1 - s));
            // The first pass only records the starting edge; each later pass joins the previous
            // edge to the current one, with V running 0 to 1 along the arc.
            if (i > 0) {
                float v0 = (float) ((i - 1.0) / n), v1 = (float) s;
                put(in0.x, in0.y, in0.z, 0, v0, c, k0);
                put(out0.x, out0.y, out0.z, 1, v0, c, k0);
                put(out.x, out.y, out.z, 1, v1, c, ki);
                put(in.x, in.y, in.z, 0, v1, c, ki);
            }
            in0 = in;
            out0 = out;
            k0 = ki;
        }
    }

    /** Кольцевая лента радиуса r в плоскости ax/ay, развёрнутая вдоль нормали этой плоскости.
     *  half — полуширина, сходящая к нулю на концах дуги. Замкнутое кольцо — a1 = a0 + 2π. */
    static void rim(Vec3 o, Vec3 ax, Vec3 ay, double r, double a0, double a1, double half, float[] c, double k) {
        if (k <= 0.004) return;
        // The band spreads ±half along the plane normal, so it stands across the ring plane rather
        // than lying in it.
        Vec3 n = ax.cross(ay).normalize();
        int seg = 20;
        for (int i = 0; i < seg; i++) {
            double s0 = (double) i / seg, s1 = (i + 1.0) / seg;
            double t0 = a0 + (a1 - a0) * s0, t1 = a0 + (a1 - a0) * s1;
            Vec3 p0 = o.add(ax.scale(Math.cos(t0) * r)).add(ay.scale(Math.sin(t0) * r));
            Vec3 p1 = o.add(ax.scale(Math.cos(t1) * r)).add(ay.scale(Math.sin(t1) * r));
            // sin(π·s) is zero at both s = 0 and s = 1, so even a full 2π ring pinches to zero
            // width at angle a0.
            Vec3 w0 = n.scale(half * Math.sin(Math.PI * s0));
            Vec3 w1 = n.scale(half * Math.sin(Math.PI * s1));
            put(p0.x - w0.x, p0.y - w0.y, p0.z - w0.z, 0, 0, c, k);
            put(p0.x + w0.x, p0.y + w0.y, p0.z + w0.z, 1, 0, c, k);
            put(p1.x + w1.x, p1.y + w1.y, p1.z + w1.z, 1, 1, c, k);
            put(p1.x - w1.x, p1.y - w1.y, p1.z - w1.z, 0, 1, c, k);
        }
    }

    /** Молния: ветвящийся камеро-ориентированный разряд. Оболочка цвета c, ядро белое (в shade-режиме — тоже c). */
    static void bolt(Vec3 a, Vec3 b, double width, double jitter, float[] c, double k, long seed, int branches) {
        if (k <= 0.004) return;
        // A seeded generator gives the same shape every call for the same seed.
        Random r = new Random(seed);
        r.nextInt();                                  // первое значение генератора отбрасывается
        double len = a.distanceTo(b);
        // Subdivision depth grows with length; for example, len 5 gives 4 levels and 16 segments.
        int levels = len < 1 ? 2 : len < 3 ? 3 : len < 9 ? 4 : len < 25 ? 5 : 6;
        int n = 1 << levels;
        Vec3[] p = new Vec3[n + 1];
        p[0] = a;
        p[n] = b;
        double amp = len * jitter;
        // Midpoint displacement: each pass places a point 35–65% along every span, plus Gaussian
        // offsets of size amp. amp shrinks by 0.52 per pass. With n = 16, the passes set p[8],
        // then p[4] and p[12], and so on down to the odd indices.
        for (int step = n; step > 1; step /= 2) {
            for (int i = 0; i < n; i += step) {
                p[i + step / 2] = p[i].lerp(p[i + step], 0.35 + 0.3 * r.nextDouble())
                        .add(r.nextGaussian() * amp, r.nextGaussian() * amp, r.nextGaussian() * amp);
            }
            amp *= 0.52;
        }
        // Each segment is drawn twice: an outer ribbon, then a core at 0.4 width that is white in
        // glow mode.
        for (int i = 0; i < n; i++) {
            line(p[i], p[i + 1], width, width, c, k, k);
            line(p[i], p[i + 1], width * 0.4, width * 0.4, dark ? c : WHITE, k, k);
        }
        // Branches start at interior points, point 22% of len along the main axis plus Gaussian
        // scatter, and recurse with zero branches, so only one level is drawn. They are thinner
        // and at 0.75 brightness, with seed*31+i giving each branch its own pattern.
        for (int i = 0; i < branches; i++) {
            Vec3 from = p[1 + r.nextInt(n - 1)];
            Vec3 dir = b.subtract(a).normalize().scale(len * 0.22)
                    .add(r.nextGaussian() * len * 0.14, r.nextGaussian() * len * 0.14, r.nextGaussian() * len * 0.14);
            bolt(from, from.add(dir), width * 0.55, jitter, c, k * 0.75, seed * 31 + i, 0);
        }
    }

    /** Вертикальная стена-цилиндр вокруг p; яркость гаснет к верху, U чередуется по сегментам. */
    static void wall(Vec3 p, double radius, double height, double turn, float[] c, double k) {
        if (k <= 0.004) return;
        // Twenty-eight segments cover a full circle in the XZ plane, starting at angle turn, with
        // the base at p.y.
        int n = 28;
        for (int i = 0; i < n; i++) {
            double a0 = turn + i * Math.PI * 2 / n, a1 = turn + (i + 1) * Math.PI * 2 / n;
            double x0 = p.x + Math.cos(a0) * radius, z0 = p.z + Math.sin(a0) * radius;
            double x1 = p.x + Math.cos(a1) * radius, z1 = p.z + Math.sin(a1) * radius;
            // U alternates between 0.3 and 0.7 on neighbouring columns, so adjacent faces sample
            // mirrored texture strips.
            float u0 = 0.3f + 0.4f * (i % 2), u1 = 0.3f + 0.4f * ((i + 1) % 2);
            put(x0, p.y, z0, u0, 1, c, k);
            put(x1, p.y, z1, u1, 1, c, k);
            // Top vertices get k = 0: zero colour in glow mode and zero alpha in shade mode, so
            // the wall fades upward.
            put(x1, p.y + height, z1, u1, 0, c, 0);
            put(x0, p.y + height, z0, u0, 0, c, 0);
        }
    }

    /** Пишет вершину относительно камеры. В glow-режиме цвет умножается на k (не больше 4);
     *  в shade-режиме цвет остаётся, а k уходит в альфу (не больше 1). */
    static void put(double x, double y, double z, float u, float v, float[] c, double k) {
        // k is clamped to [0,4]. In glow mode each channel becomes c*k capped at 1, so k above 1
        // only brightens channels below 1; for example, 0.3 with k = 2 gives 0.6.
        float f = (float) Mth.clamp(k, 0, 4);
        float m = dark ? 1 : f;
        // The subtraction is done in double before the float cast, so precision holds far from the
        // world origin. Full-bright light and a fixed up normal keep lighting from affecting the
        // colour.
        vc.addVertex((float) (x - cam.x), (float) (y - cam.y), (float) (z - cam.z))
                .setColor(Mth.clamp(c[0] * m, 0, 1), Mth.clamp(c[1] * m, 0, 1), Mth.clamp(c[2] * m, 0, 1),
                        dark ? Math.min(1, f) : 1)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(0, 1, 0);
    }
}
