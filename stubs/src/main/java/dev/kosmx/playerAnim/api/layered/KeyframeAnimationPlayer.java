// Small replacement for playerAnimator's KeyframeAnimationPlayer, written from the mod's calls: plays one keyframe animation.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import org.joml.Vector3f;

public class KeyframeAnimationPlayer implements IAnimation {
    public final KeyframeAnimation data;
    public FirstPersonMode firstPersonMode = FirstPersonMode.NONE;
    public FirstPersonConfiguration firstPersonConfiguration = new FirstPersonConfiguration();
    private int tick;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = data;
    }

    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) { firstPersonMode = mode; return this; }

    public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration config) { firstPersonConfiguration = config; return this; }

    @Override
    public void tick() {
        tick++;
        // Jumps back to beginTick, where playerAnimator's player loops to the animation's return
        // tick, a field this stub's data lacks.
        if (data.loop && tick >= data.endTick) tick = data.beginTick;
    }

    @Override
    public boolean isActive() {
        return data.loop || tick < data.stopTick;
    }

    @Override
    public Vector3f get3DTransform(String part, float partialTick) {
        return isActive() ? data.rotation(part, tick + partialTick) : null;
    }
}
