// Stand-in for Minecraft 1.21.1's GuiGraphics: records fills, gradients, blits and text (in screen pixels) as lines.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Draws nothing: each call appends one text line to drawn, with the top-left and, for fills, the
 * bottom-right corner mapped through the current pose, so translations that callers push show up
 * in the recorded positions, and the colour set by setColor is written out only on blits.
 */
public class GuiGraphics {
    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private float[] color = {1, 1, 1, 1};
    // Host: one line per draw call, in the order drawn.
    public final List<String> drawn = new ArrayList<>();

    // Host: a graphics of the given GUI size.
    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public PoseStack pose() { return pose; }

    public void setColor(float r, float g, float b, float a) { color = new float[]{r, g, b, a}; }

    private String at(float x, float y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return String.format(Locale.ROOT, "%.0f,%.0f", p.x, p.y);
    }

    private void record(String s) { drawn.add(s); }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        record("fill " + at(x1, y1) + " to " + at(x2, y2) + String.format(" #%08X", argb));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        record("gradient " + at(x1, y1) + " to " + at(x2, y2) + String.format(" #%08X->#%08X", top, bottom));
    }

    public void blit(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
        record("blit " + tex + " " + at(x, y) + " size " + w + "x" + h + " uv " + (int) u + "," + (int) v + " " + uw + "x" + vh
                + String.format(Locale.ROOT, " tint %.2f,%.2f,%.2f,%.2f", color[0], color[1], color[2], color[3]));
    }

    /**
     * Only the pose's m00 entry is reported as the scale, and only when it is not 1; the return
     * value is x plus the fixed 6-pixel-per-character width.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text '" + text + "' " + at(x, y) + String.format(" #%06X", color & 0xFFFFFF)
                + String.format(" a%02X", color >>> 24) + (shadow ? " shadow" : "")
                + (pose.last().pose().m00() != 1 ? String.format(Locale.ROOT, " scale %.2f", pose.last().pose().m00()) : ""));
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        record("item " + stack.getHoverName().getString() + " x" + stack.getCount() + " " + at(x, y));
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        record("tooltip '" + text.getString() + "' " + at(x, y));
    }
}
