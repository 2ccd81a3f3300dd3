// Stand-in for Minecraft 1.21.1's Style: colour and format flags of a component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public Style applyFormats(ChatFormatting... fs) {
        Integer c = color;
        EnumSet<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        // Formats after RESET still apply here; Minecraft returns the empty style at RESET,
        // dropping them.
        for (ChatFormatting f : fs) {
            if (f.isColor()) c = f.getColor();
            else if (f == ChatFormatting.RESET) { c = null; set.clear(); }
            else set.add(f);
        }
        return new Style(c, set);
    }

    @Override
    public String toString() {
        return color == null && formats.isEmpty() ? "" : "{" + (color == null ? "" : String.format("#%06X", color)) + formats + "}";
    }
}
