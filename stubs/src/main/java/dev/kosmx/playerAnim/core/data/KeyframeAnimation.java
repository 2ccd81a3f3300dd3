// Small replacement for playerAnimator's KeyframeAnimation, written from the mod's calls: the emote JSON subset the mod's animations use.
package dev.kosmx.playerAnim.core.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.kosmx.playerAnim.core.util.Ease;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joml.Vector3f;

public class KeyframeAnimation {
    private static final String[] AXES = {"pitch", "yaw", "roll"};

    public final int beginTick, endTick, stopTick;
    public final boolean loop;
    /** The frames of each "part.axis", in tick order. */
    private final Map<String, List<Frame>> tracks = new HashMap<>();

    /** A value in degrees at a tick, reached from the frame before along the easing. */
    private record Frame(float tick, float degrees, Ease easing) {}

    /**
     * Reads {"emote": {"beginTick", "endTick", "stopTick", "isLoop", "degrees", "moves": [{"tick", "easing",
     * "rightArm": {"pitch", "yaw", "roll"}}, ...]}}; each axis given is a frame of its own (radians unless degrees).
     */
    public KeyframeAnimation(JsonObject json) {
        JsonObject emote = json.getAsJsonObject("emote");
        beginTick = emote.get("beginTick").getAsInt();
        endTick = emote.get("endTick").getAsInt();
        stopTick = emote.get("stopTick").getAsInt();
        loop = emote.get("isLoop").getAsBoolean();
        boolean degrees = emote.get("degrees").getAsBoolean();
        for (JsonElement element : emote.getAsJsonArray("moves")) {
            JsonObject move = element.getAsJsonObject();
            float tick = move.get("tick").getAsFloat();
            // "linear", "easeInOutSine"...: the Ease constant without the "ease" prefix
            Ease easing = Ease.valueOf(move.get("easing").getAsString().toUpperCase(Locale.ROOT).replaceFirst("^EASE", ""));
            for (Map.Entry<String, JsonElement> part : move.entrySet()) {
                if (!part.getValue().isJsonObject()) continue;
                for (String axis : AXES) {
                    JsonElement value = part.getValue().getAsJsonObject().get(axis);
                    if (value == null) continue;
                    float v = degrees ? value.getAsFloat() : (float) Math.toDegrees(value.getAsFloat());
                    tracks.computeIfAbsent(part.getKey() + "." + axis, k -> new ArrayList<>()).add(new Frame(tick, v, easing));
                }
            }
        }
        tracks.values().forEach(frames -> frames.sort(Comparator.comparingDouble(Frame::tick)));
    }

    /** The part's pitch, yaw and roll in degrees at a (fractional) tick, held past the ends; null for parts not animated. */
    public Vector3f rotation(String part, float tick) {
        float[] v = new float[3];
        boolean animated = false;
        for (int i = 0; i < 3; i++) {
            List<Frame> frames = tracks.get(part + "." + AXES[i]);
            if (frames == null) continue;
            animated = true;
            int k = 0;
            while (k < frames.size() - 1 && frames.get(k + 1).tick <= tick) k++;
            Frame a = frames.get(k), b = frames.get(Math.min(k + 1, frames.size() - 1));
            float w = b.tick > a.tick ? Math.max(0f, Math.min(1f, (tick - a.tick) / (b.tick - a.tick))) : 0f;
            v[i] = a.degrees + (b.degrees - a.degrees) * b.easing.invoke(w);
        }
        return animated ? new Vector3f(v[0], v[1], v[2]) : null;
    }
}
