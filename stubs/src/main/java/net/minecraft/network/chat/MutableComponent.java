// Stand-in for Minecraft 1.21.1's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String contents;
    private Style style;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String contents, Style style) {
        this.contents = contents;
        this.style = style;
    }

    @Override public String contents() { return contents; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style = style.applyFormats(formats);
        return this;
    }

    @Override
    public String toString() {
        return getString() + style;
    }
}
