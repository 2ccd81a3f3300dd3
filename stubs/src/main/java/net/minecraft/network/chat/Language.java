// Stand-in for Minecraft 1.21.1's language table: translation key to text (host fills it from lang files).
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    public static final Map<String, String> TEXTS = new HashMap<>();

    public static String get(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}
