// Small replacement for playerAnimator's KeyframeAnimation, written from the mod's calls: per-part keyframes [tick, x, y, z] in degrees.
package dev.kosmx.playerAnim.core.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3f;

public class KeyframeAnimation {
    public final int endTick;
    public final boolean loop;
    private final Map<String, float[][]> parts = new HashMap<>();

    /** Reads {"length": ticks, "loop": bool, "parts": {"rightArm": [[tick, x, y, z], ...], ...}}, frames in tick order. */
    public KeyframeAnimation(JsonObject json) {
        endTick = json.get("length").getAsInt();
        loop = json.has("loop") && json.get("loop").getAsBoolean();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("parts").entrySet()) {
            JsonArray frames = e.getValue().getAsJsonArray();
            float[][] f = new float[frames.size()][4];
            for (int i = 0; i < f.length; i++) {
                for (int j = 0; j < 4; j++) f[i][j] = frames.get(i).getAsJsonArray().get(j).getAsFloat();
            }
            parts.put(e.getKey(), f);
        }
    }

    /** The part's rotation at a (fractional) tick, linear between frames and held past the ends; null for parts not animated. */
    public Vector3f rotation(String part, float tick) {
        float[][] f = parts.get(part);
        if (f == null) return null;
        int i = 0;
        while (i < f.length - 1 && f[i + 1][0] <= tick) i++;
        float[] a = f[i], b = f[Math.min(i + 1, f.length - 1)];
        float w = b[0] > a[0] ? Math.max(0f, Math.min(1f, (tick - a[0]) / (b[0] - a[0]))) : 0f;
        return new Vector3f(a[1], a[2], a[3]).lerp(new Vector3f(b[1], b[2], b[3]), w);
    }
}
