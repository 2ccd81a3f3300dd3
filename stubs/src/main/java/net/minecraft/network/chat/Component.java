// Stand-in for Minecraft 1.21.1's Component: styled text with siblings, printable via getString().
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String contents();

    Style getStyle();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent m = new MutableComponent(contents(), getStyle());
        getSiblings().forEach(m::append);
        return m;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, Style.EMPTY);
    }

    // Translation keys are kept as-is unless the host registered a text through Language.
    static MutableComponent translatable(String key, Object... args) {
        // The key is looked up once, here, and Component arguments become plain strings; Minecraft
        // translates when read and keeps argument styles.
        String text = Language.get(key);
        if (args.length > 0) {
            Object[] strs = new Object[args.length];
            for (int i = 0; i < args.length; i++) strs[i] = args[i] instanceof Component c ? c.getString() : args[i];
            try { text = String.format(text, strs); } catch (RuntimeException ignored) { }
        }
        return new MutableComponent(text, Style.EMPTY);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
