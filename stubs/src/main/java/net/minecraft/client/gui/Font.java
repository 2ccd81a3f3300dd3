// Stand-in for Minecraft 1.21.1's Font: a fixed 6-pixel advance per character, 9-pixel lines.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }
}
