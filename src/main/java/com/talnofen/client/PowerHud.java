/*
 * Draws the Talnofen HUD as a GUI layer registered above all others: a top-left panel with the
 * current kata icon and its cooldown shade, the stage title, a drawn or sheathed glyph, the gate
 * gems and a status line, then a row of kata icons, then a charge bar under the crosshair. Every
 * value is read each frame from ClientState and the main-hand item. The only state kept between
 * frames is the last kata and cooldown, used to remember how long the current cooldown was when it
 * started. Nothing is drawn while there is no player, the GUI is hidden or the debug screen is
 * open, nor when no katana is held and no gate is open.
 */
package com.talnofen.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.talnofen.Talnofen;
import com.talnofen.item.Stage;
import com.talnofen.item.TalnofenKatana;
import com.talnofen.power.Katas;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * HUD de poder: panel con la kata actual y su recarga, el estado de las puertas,
 * la fila de katas de la etapa y la barra de carga bajo el retículo.
 */
public class PowerHud {

    /**
     * A 256x32 strip of eight 32-pixel kata icons side by side, addressed by kata times 32.
     */
    private static final ResourceLocation PHASES = Talnofen.id("textures/fx/phases.png");
    /**
     * A 128x32 sheet: the empty outline fills the top 16 rows and the revealed blade the bottom
     * 16.
     */
    private static final ResourceLocation BLADE = Talnofen.id("textures/fx/blade_bar.png");
    /**
     * Indexed by the clamped gate 0..5, so index 0 is the closed state.
     */
    private static final String[] GATE_SHORT =
            {"Puertas cerradas", "1ª Raimyaku", "2ª Senkō", "3ª Ranshin", "4ª Tenretsu", "5ª Kaminari"};
    private static final int[] GATE_COLOR =
            {0x8890A8, 0x66CCFF, 0xFFDD55, 0x6699FF, 0x6A78FF, 0xC070FF}; // acento por puerta
    /**
     * Indexed by Stage ordinal, so only the first six Stage constants have a colour.
     */
    private static final int[] STAGE_COLOR =
            {0xC4CCDC, 0x66D8FF, 0x6699FF, 0xFFC850, 0xE08CFF, 0xFF5548};

    /**
     * These three persist across frames; cooldownMax is the cooldown seen when it last started,
     * kept at 1 or more so it can be divided by.
     */
    private static int lastKata = -1;
    private static int cooldownMax = 1;
    private static int lastCooldown;

    @EventBusSubscriber(modid = "talnofen", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class Register {
        @SubscribeEvent
        public static void onRegisterLayers(RegisterGuiLayersEvent event) {
            event.registerAboveAll(Talnofen.id("power_hud"), PowerHud::render);
        }
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || mc.getDebugOverlay().showDebugScreen()) return;
        ItemStack held = mc.player.getMainHandItem();
        Stage stage = held.getItem() instanceof TalnofenKatana k ? k.stage : null;
        // Clamped so it always indexes GATE_SHORT and GATE_COLOR safely.
        int gate = Math.max(0, Math.min(5, ClientState.gate));
        if (stage == null && gate == 0) return; // sin katana ni puerta abierta, no hay HUD

        Font font = mc.font;
        // Clamped to the eight icons in PHASES and the slots used in Katas.NAMES.
        int kata = Math.max(0, Math.min(7, ClientState.kata));
        int cd = ClientState.cooldown;
        // A new cooldown is taken to have started when the kata changed or the value rose since
        // the last frame. For example, cd jumps to 60, so cooldownMax becomes 60, and 30 ticks
        // later the shade covers ceil(32*30/60) = 16 rows.
        if (kata != lastKata || cd > lastCooldown) cooldownMax = Math.max(1, cd);
        lastKata = kata;
        lastCooldown = cd;

        // El acento sigue a la puerta activa; sin puerta, el color de la etapa.
        int accent = gate > 0 ? GATE_COLOR[gate]
                : stage != null ? STAGE_COLOR[stage.ordinal()] : 0xFFFFFF;
        String title = stage != null ? stage.title : "Talnofen";
        boolean drawn = Sheath.isDrawn(mc.player);
        // The number is one-based, and the name is the second colon-separated part of the Katas
        // entry, so every entry needs a colon.
        String kataName = (kata + 1) + ". " + Katas.NAMES[kata].split(":")[1].trim();

        // Línea de estado: agotamiento restante, o la puerta abierta (con el tiempo
        // que le queda a la 5ª).
        String state;
        int stateColor;
        // Exhaustion only replaces the gate text while no gate is open; ticks become seconds as
        // ticks/20 + 1, so 41 ticks shows 3s.
        if (ClientState.exhaustion > 0 && gate == 0) {
            state = "Agotado " + (ClientState.exhaustion / 20 + 1) + "s";
            stateColor = 0xFF6655;
        } else {
            state = GATE_SHORT[gate];
            if (gate == 5 && ClientState.gate5Left > 0)
                state += "  " + (ClientState.gate5Left / 20 + 1) + "s";
            stateColor = GATE_COLOR[gate];
        }

        // Tamaño por CONTENIDO + respiro.
        int x = 5, y = 5;
        int text = x + 42;
        // The text column is at least 88 px wide; the title reserves 24 px for the sheath glyph,
        // and the status line starts 46 to 47 px in, after the five gems.
        int textW = Math.max(88, Math.max(font.width(title) + 24,
                Math.max(font.width(kataName), 46 + font.width(state))));
        // Icon column, text column and a 6 px margin, so the panel is never narrower than 136 px.
        int w = 42 + textW + 6, h = 43;
        // Fondo oscuro en franjas de 2px cuya opacidad se desvanece hacia la derecha.
        for (int i = 0; i < w; i += 2) {
            double t = (double) i / w;
            // Alpha falls with the cube of the position: 0xB9 at the left edge, 185*0.90625 = 167
            // halfway across, and a quarter of the start value at the right edge.
            int a = (int) (0xB9 * (1.0 - Math.pow(t, 3) * 0.75));
            g.fill(x + i, y, x + i + 2, y + h, (a << 24) | 0x070914);
        }
        // Borde izquierdo en degradado y línea superior con el color de acento.
        g.fillGradient(x, y, x + 2, y + h, 0xFF000000 | accent, 0x40000000 | accent);
        g.fill(x + 2, y, x + w * 2 / 3, y + 1, 0x80000000 | accent);

        // Icono de la kata actual; la 8ª queda sellada mientras no esté abierta la 5ª puerta.
        boolean locked = kata == 7 && gate < 5;
        RenderSystem.enableBlend();
        // Copies the 32x32 cell at u = kata*32 from the 256x32 texture.
        g.blit(PHASES, x + 6, y + 6, 32, 32, kata * 32, 0, 32, 32, 256, 32);
        if (cd > 0 || locked) {
            // Sombra proporcional a la recarga restante; sellada, cubre el icono entero.
            int cover = locked ? 32 : Math.max(1,
                    (int) Math.ceil(32.0 * Math.min(cd, cooldownMax) / cooldownMax));
            g.setColor(0.05F, 0.04F, 0.12F, 0.8F);
            // Redraws the top cover rows of the kata's own icon under a dark translucent tint, so the
            // shade shrinks upward as the cooldown runs down.
            g.blit(PHASES, x + 6, y + 6, 32, cover, kata * 32, 0, 32, cover, 256, 32);
            // The tint must be reset, or it would colour every later draw.
            g.setColor(1, 1, 1, 1);
            // Segundos restantes: enteros desde 1s, con décimas por debajo; "5ª" si está sellada.
            String secs = locked ? "5ª"
                    : (cd >= 20 ? String.valueOf(cd / 20 + 1)
                    : String.format(Locale.ROOT, "%.1f", cd / 20.0));
            g.drawCenteredString(font, secs, x + 22, y + 18,
                    locked ? 0xC070FF : 0xFFFFFF);
        }
        g.drawString(font, title, text, y + 4,
                stage != null ? STAGE_COLOR[stage.ordinal()] : 0xFFFFFF, true);
        // "抜" desenvainada · "鞘" enfundada.
        if (stage != null) {
            String st = drawn ? "抜" : "鞘";
            // Placed 6 px after the title, which is why textW reserves title width plus 24.
            g.drawString(font, st, text + font.width(title) + 6, y + 4,
                    drawn ? 0x8CFFB0 : 0x7A8098, true);
        }
        g.drawString(font, kataName, text, y + 15,
                locked ? 0x9080B0 : (cd > 0 ? 0x9AA4BC : 0xFFFFFF), true);
        // Gemas de las cinco puertas: abiertas con su color, alcanzables por la etapa
        // y selladas; a su lado, la línea de estado.
        int max = stage != null ? stage.maxGate : gate;
        for (int i = 1; i <= 5; i++) {
            // Gems sit on a 9 px pitch; the radius-3 diamonds leave a 2 px gap between them.
            int cx = text + 3 + (i - 1) * 9, cy = y + 33;
            int c = i <= gate ? (0xFF000000 | GATE_COLOR[i])
                    : i <= max ? 0xFF4A5270 : 0xFF23273A; // abierta · techo · sellada
            diamond(g, cx, cy, 3, c);
            if (i <= gate) diamond(g, cx, cy, 1, 0xFFFFFFFF); // chispa al centro
        }
        g.drawString(font, state, text + 47, y + 29, stateColor, true);

        // Fila de katas bajo el panel: la actual subrayada con el acento; las no
        // aprendidas, atenuadas.
        if (stage != null) for (int i = 0; i < 8; i++) {
            int sx = x + 4 + i * 12, sy = y + h + 3;
            boolean has = i < stage.katas;
            if (i == kata) g.fill(sx - 1, sy + 11, sx + 11, sy + 12, 0xFF000000 | accent);
            // A selected, learned kata gets no tint and keeps full colour, while a selected but
            // unlearned one stays dimmed.
            if (!has) g.setColor(0.25F, 0.25F, 0.32F, 0.55F);      // kata no aprendida
            else if (i != kata) g.setColor(0.72F, 0.75F, 0.85F, 0.9F); // aprendida, no seleccionada
            g.blit(PHASES, sx, sy, 10, 10, i * 32, 0, 32, 32, 256, 32);
            g.setColor(1, 1, 1, 1);
        }
        RenderSystem.disableBlend();

        // Runs after blending is turned off, because chargeBar enables and disables blending
        // itself.
        chargeBar(g, font);
    }

    /** Rombo relleno de radio r centrado en (cx, cy). */
    private static void diamond(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int i = -r; i <= r; i++) {
            // Each row's half-width shrinks with its distance from the centre; for r = 3 the rows
            // are 1, 3, 5, 7, 5, 3, 1 px wide.
            int w = r - Math.abs(i);
            g.fill(cx - w, cy + i, cx + w + 1, cy + i + 1, color);
        }
    }

    /** Barra de carga/raikyō bajo el retículo. */
    private static void chargeBar(GuiGraphics g, Font font) {
        // Negative hides the bar. 0..999 is a charge percentage, with 100 or more counting as
        // full. 1000 and up is Raikyō, with hold - 1000 ticks left.
        int hold = ClientState.hold;
        if (hold < 0) return;
        // Centres the 128 px bar horizontally, 13 px below the middle of the screen.
        int x = g.guiWidth() / 2 - 64, y = g.guiHeight() / 2 + 13;
        double fill;
        float[] c;
        String label;
        int lc;
        if (hold < 1000) {
            boolean full = hold >= 100;
            fill = hold / 100.0;
            c = full ? new float[]{1F, 0.96F, 0.8F} : new float[]{0.35F, 0.78F, 1.0F};
            label = full ? "¡MÁXIMO!" : hold + "%";
            lc = full ? 0xFFE9A0 : 0x9ADCFF;
        } else {
            int left = hold - 1000;
            // Zero ticks left stands for unlimited Raikyō and shows a full bar. Otherwise 200
            // ticks fill the bar: hold = 1100 leaves 100 ticks, half a bar, labelled "Raikyō 6s".
            fill = left > 0 ? left / 200.0 : 1.0;
            c = new float[]{0.78F, 0.55F, 1.0F};
            label = left > 0 ? "Raikyō " + (left / 20 + 1) + "s" : "Raikyō ∞";
            lc = 0xD0A8FF;
        }
        RenderSystem.enableBlend();
        g.blit(BLADE, x, y, 128, 16, 0, 0, 128, 16, 128, 32); // wireframe (vacío)
        // At least 30 px are always revealed, and 97 more scale with the fill; hold = 50 gives 30
        // + round(48.5) = 79 px.
        int px = 30 + (int) Math.round(97.0 * Math.min(1.0, fill));
        g.setColor(c[0], c[1], c[2], 1.0F);
        g.blit(BLADE, x, y, px, 16, 0, 16, px, 16, 128, 32); // filo revelado
        g.setColor(1, 1, 1, 1);
        RenderSystem.disableBlend();
        g.drawCenteredString(font, label, g.guiWidth() / 2, y + 17, lc);
    }
}
