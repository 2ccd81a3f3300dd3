/*
 * Client-only screen effects for the katas and gates: camera shake, a coloured flash, screen
 * darkening with a night vignette, bluer fog, and a kanji title card. All state is static. The
 * shake, flash and title methods set it, and tick() advances the private ticks counter and decays
 * it. The two GUI layers registered by the nested Register class and the two viewport handlers
 * read it. Title and iai start times are stored as tick values and compared against ticks plus the
 * partial tick, so animations run smoothly between ticks.
 */
package com.talnofen.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.talnofen.ClientConfig;
import com.talnofen.Talnofen;
import com.talnofen.client.ClientState;
import com.talnofen.item.Stage;
import com.talnofen.network.FxPayload;
import com.talnofen.power.Katas;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Capa visual de las katas y las puertas: temblor de camara, fogonazos, viñeta nocturna y un
 * titulo con kanji.
 */
@EventBusSubscriber(modid = "talnofen", value = Dist.CLIENT)
public final class ScreenFx {
    private ScreenFx() { }

    /**
     * Stretched from its 128×128 source over the whole GUI in overlay().
     */
    private static final ResourceLocation VIGNETTE = Talnofen.id("textures/fx/vignette.png");

    // ── puertas: contenido del titulo ──────────────────────────────────────────────────────────
    private static final String[] GATE_KANJI = {"", "雷脈", "閃光", "嵐身", "天裂", "神鳴"};
    /**
     * Indexed by gate number 1 to 5 in gateTitle(); index 0 is an empty placeholder in all three
     * gate arrays.
     */
    private static final String[] GATE_NAME = {"", "Raimyaku · Venas de Trueno", "Senkō · Destello", "Ranshin · Cuerpo de Tormenta",
            "Tenretsu · Cielo Partido", "Kaminari · El Rugido de Dios"};
    private static final String[] GATE_ORDER = {"", "Primera Puerta", "Segunda Puerta", "Tercera Puerta", "Cuarta Puerta", "Quinta Puerta"};

    /**
     * Covers a 5-tick entrance and a 10-tick fade-out inside title().
     */
    private static final int TITLE_LIFE = 36; // 1,8 s

    /**
     * Both are amplitudes raised by taking a maximum and lowered only by tick()'s geometric decay.
     */
    private static double shake, flash;
    private static float[] flashColor = Draw.WHITE;

    // ── sombra cinematica ──────────────────────────────────────────────────────────────────────
    private static long ticks;
    private static double dim;  // oscurecimiento actual de la pantalla

    // ── titulo con kanji ───────────────────────────────────────────────────────────────────────
    private static String kanji, name, over;
    private static boolean low, high;
    private static float[] titleColor = Draw.WHITE;
    /**
     * Starting 1000 ticks in the past keeps the title and the iai blackout inactive until they are
     * set.
     */
    private static long titleT0 = -1000;
    private static long iaiT0 = -1000;

    static void shake(double amt, Vec3 from) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !ClientConfig.shake()) return;
        // Strength falls linearly to zero at 40 blocks: a source 10 blocks away gives near = 0.75.
        double near = Mth.clamp(1 - mc.player.position().distanceTo(from) / 40.0, 0, 1);
        // A new shake never adds to the current one. It only raises it, up to 3.5. For example,
        // amt 2 at 10 blocks lifts shake to 1.5.
        shake = Math.min(3.5, Math.max(shake, amt * near));
    }

    static void flash(int tint, double intensity, Vec3 from, double distance) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !ClientConfig.flash() || mc.player.position().distanceTo(from) > distance) return;
        // Intensity drops to 30% at the edge of the range. With intensity 1, distance 10 and the
        // player 5 blocks away, flash becomes 0.65. The colour is always taken from the latest
        // call, even a weaker one.
        flash = Math.max(flash, intensity * (1 - mc.player.position().distanceTo(from) / distance * 0.7));
        flashColor = Fx.TINT[tint];
    }

    static void tick() {
        ticks++;
        shake *= 0.80;
        if (shake < 0.02) shake = 0;
        flash *= 0.72;
        if (flash < 0.01) flash = 0;
        // la iai se queda en negro: el corte es un instante de oscuridad (9 ticks).
        boolean charging = ClientState.hold >= 0 && ClientState.hold < 1000;
        // Darkening grows with the charge. For example, hold 50 aims at 0.15 + 0.225 = 0.375.
        double target = charging ? 0.15 + 0.45 * ClientState.hold / 100.0 : 0.0;
        // Applies for the 9 ticks after kataTitle(0) sets iaiT0, and overrides any charge target.
        if (ticks - iaiT0 < 9) target = 0.80;
        // Moves 35% of the remaining gap per tick, so the darkening eases in and out instead of
        // snapping.
        dim += (target - dim) * 0.35;
        if (dim < 0.01) dim = 0;
    }

    static void clear() {
        dim = 0;
        flash = 0;
        shake = 0;
        // ticks itself is not reset, so these stale start times stay far enough in the past to
        // keep the title and blackout off.
        titleT0 = iaiT0 = -1000;
    }

    // ── títulos: tinta clara + kanji grande sobre una franja que se abre desde el centro ───────
    private static void show(String overText, String kanjiText, String nameText, float[] tint) {
        // si llega el mismo título mientras sigue en pantalla, se refresca sin reiniciar la entrada:
        // así la franja no tiembla.
        boolean refresh = kanjiText.equals(kanji) && ticks - titleT0 < TITLE_LIFE;
        over = overText;
        low = kanjiText.equals(Katas.KANJI[7]);
        high = false;
        kanji = kanjiText;
        name = nameText;
        titleColor = tint;
        // On refresh, the title restarts its life but keeps at most 8 ticks of elapsed time, so
        // the entrance and kanji settle stay finished. For example, a title started at tick 100
        // and repeated at tick 120 moves to 112; repeated at tick 103, it stays at 100.
        titleT0 = refresh ? Math.max(titleT0, ticks - 8) : ticks;
    }

    static void kataTitle(int kata) {
        if (kata == 0) iaiT0 = ticks; // la iai oscurece la pantalla unos ticks
        // Hold values of 1000 and above count as not charging, both here and in tick().
        boolean max = ClientState.hold >= 100 && ClientState.hold < 1000;
        String full = Katas.NAMES[kata];
        // The header is the text before " - ", and the name is the text between the first and
        // second colon, so each name must contain a colon. Tints map kata 5→GOLD,
        // 6→PURPLE and 7→MOONLIGHT; every other kata uses BLUE.
        show(full.split(" - ")[0] + (max ? "  ·  CARGA MÁXIMA" : ""), Katas.KANJI[kata],
                full.split(":")[1].trim(), Fx.TINT[kata == 5 ? FxPayload.GOLD
                        : kata == 6 ? FxPayload.PURPLE
                        : kata == 7 ? FxPayload.MOONLIGHT : FxPayload.BLUE]);
    }

    static void gateTitle(int gate) {
        show(GATE_ORDER[gate], GATE_KANJI[gate], GATE_NAME[gate], Fx.TINT[FxPayload.gateTint(gate)]);
        high = true; // título anclado arriba
        // With this setting, the start is pushed 10 ticks ahead, so the gate title waits before
        // appearing. It also overrides show()'s refresh timing.
        if (ClientConfig.high()) titleT0 = ticks + GateFx.OPEN - 1;
    }

    static void evolveTitle(int stage) {
        show("Talnofen evoluciona", "進化", Stage.values()[stage].title, Fx.TINT[FxPayload.stageTint(stage)]);
    }

    // franja y tinta elevada al blanco: el color nunca “tiñe” la pantalla.
    private static int argb(float[] c, double white, double a) {
        // Each channel is lifted toward white by the white fraction. For example, a channel of 0.2
        // with white 0.5 gives 255 × 0.6 = 153. Only alpha is clamped, so colour components are
        // expected in 0–1.
        int alpha = (int) (255 * Mth.clamp(a, 0, 1));
        int r = (int) (255 * (c[0] + (1 - c[0]) * white));
        int g = (int) (255 * (c[1] + (1 - c[1]) * white));
        int b = (int) (255 * (c[2] + (1 - c[2]) * white));
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    private static void title(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !ClientConfig.titles() || kanji == null) return;
        // t is the fractional number of ticks since the title started.
        double t = ticks + delta.getGameTimeDeltaPartialTick(false) - titleT0;
        if (t < 0 || t >= TITLE_LIFE) return;

        double in = Mth.clamp(t / 5.0, 0, 1);
        // k combines the 5-tick fade-in with a fade-out over the last 10 ticks. For example, at t
        // = 30, k = 0.6.
        double k = in * Mth.clamp((TITLE_LIFE - t) / 10.0, 0, 1); // se desvanece al final
        if (k < 0.05) return;
        in = 1 - (1 - in) * (1 - in) * (1 - in); // entra rápido y frena

        Font f = mc.font;
        int cx = g.guiWidth() / 2;
        int y = Math.max(56, g.guiHeight() / 5); // bajo la viñeta, lejos de las barras
        if (high) y = 6;                       // anclado al borde superior
        // Checked after high, so the low position wins if both are set.
        if (low) y = g.guiHeight() * 63 / 100; // sobre la barra de vida
        PoseStack ps = g.pose();
        int margin = 70; // margen a cada lado del nombre
        // The strip half-width covers half the name plus a 70-pixel margin and grows with the
        // eased entrance.
        int half = (int) ((margin + f.width(name) / 2.0) * in);

        // franja oscura que se abre desde el centro y se desvanece hacia los bordes.
        for (int i = 0; i < half; i += 2) {
            // The strip is drawn as 2-pixel columns on each side. Alpha falls linearly from 150·k
            // at the centre to zero at the strip edge.
            int a = (int) (150 * k * (1 - (double) i / half)) << 24;
            g.fill(cx + i, y - 3, cx + i + 2, y + 45, a);
            g.fill(cx - i - 2, y - 3, cx - i, y + 45, a);
        }
        int line = argb(titleColor, 0.10, k);
        int lw = (int) (half * 0.9);
        g.fill(cx - lw, y + 30, cx + lw, y + 31, line);
        // A shorter, brighter line over the middle half of the underline.
        g.fill(cx - lw / 2, y + 30, cx + lw / 2, y + 31, argb(titleColor, 0.8, k)); // filete

        // orden arriba, kanji grande, nombre abajo.
        g.drawCenteredString(f, over, cx, y - 1, argb(titleColor, 0.45, k * 0.9));
        ps.pushPose();
        // The kanji scale starts at 3.6 and shrinks to 2.4 by t = 4.
        double big = 2.4 + 1.2 * Math.max(0, 1 - t / 4.0); // aterriza grande y se asienta
        ps.translate(cx, y + 19, 0);
        ps.scale((float) big, (float) big, 1);
        // Drawn after translating to the centre, so offsetting by half the width centres the kanji
        // at any scale.
        g.drawString(f, kanji, -f.width(kanji) / 2, -4, argb(titleColor, 0.75, k), true);
        ps.popPose();
        g.drawCenteredString(f, name, cx, y + 34, argb(titleColor, 0.6, k));
    }

    // ── viñeta nocturna + fogonazos ────────────────────────────────────────────────────────────
    private static void overlay(GuiGraphics g, DeltaTracker delta) {
        // The night vignette only shows with the high setting; gate darkening through dim always
        // applies.
        double night = ClientConfig.high() ? Fx.night() : 0;
        double d = Math.max(dim, night * 0.5);
        int w = g.guiWidth(), h = g.guiHeight();
        if (d > 0.01) {
            RenderSystem.enableBlend();
            // Multiplies the vignette texture to a near-black blue, with alpha set by the
            // darkening strength.
            g.setColor(0, 0.01f, 0.05f, (float) d);
            g.blit(VIGNETTE, 0, 0, w, h, 0, 0, 128, 128, 128, 128);
            // The colour multiplier persists across draws, so it must be reset before other layers
            // render.
            g.setColor(1, 1, 1, 1);
            RenderSystem.disableBlend();
        }
        // Alpha comes from flash through argb, with the colour 55% toward white.
        if (flash > 0.01) g.fill(0, 0, w, h, argb(flashColor, 0.55, flash));
    }

    // ── temblor: sacudida seca y breve de la camara ────────────────────────────────────────────
    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles ev) {
        if (shake <= 0 || Minecraft.getInstance().isPaused()) return;
        double t = ticks + ev.getPartialTick();
        // Each axis uses its own frequency and phase, so pitch, yaw and roll don't sway together.
        // At the 3.5 cap, roll reaches about 2.8 degrees.
        ev.setPitch(ev.getPitch() + (float) (Math.sin(t * 2.9) * shake * 0.7));
        ev.setYaw(ev.getYaw() + (float) (Math.sin(t * 2.3 + 1.0) * shake * 0.5));
        ev.setRoll(ev.getRoll() + (float) (Math.sin(t * 1.9 + 2.0) * shake * 0.8));
    }

    // ── noche de las puertas: la niebla se oscurece hacia un azul profundo ─────────────────────
    @SubscribeEvent
    public static void onFog(ViewportEvent.ComputeFogColor ev) {
        if (!ClientConfig.high()) return;
        // Gate sky darkening counts half as much as night.
        float n = (float) Math.max(Fx.night(), GateFx.sky * 0.5);
        if (n <= 0) return;
        // Blends up to 95% of the way toward a deep blue, in proportion to n.
        ev.setRed(Mth.lerp(n * 0.95f, ev.getRed(), 0.015f));
        ev.setGreen(Mth.lerp(n * 0.95f, ev.getGreen(), 0.020f));
        ev.setBlue(Mth.lerp(n * 0.95f, ev.getBlue(), 0.070f));
    }

    @EventBusSubscriber(modid = "talnofen", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class Register {
        @SubscribeEvent
        public static void layers(RegisterGuiLayersEvent event) {
            // Below all layers, so the vanilla HUD draws over the vignette and flash; the title is
            // drawn above everything.
            event.registerBelowAll(Talnofen.id("screen_fx"), ScreenFx::overlay);
            event.registerAboveAll(Talnofen.id("title"), ScreenFx::title);
        }
    }
}
