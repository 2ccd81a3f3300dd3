// Small replacement for playerAnimator's AbstractFadeModifier, written from the mod's calls: blends from the previous animation into the new one.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

import org.joml.Vector3f;

public class AbstractFadeModifier extends AbstractModifier {
    private final int length;
    private final Ease ease;
    private IAnimation begin;
    private int time;

    protected AbstractFadeModifier(int length, Ease ease) {
        this.length = length;
        this.ease = ease;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length, ease);
    }

    public void setBeginAnimation(IAnimation begin) {
        this.begin = begin;
    }

    public boolean finished() {
        return time >= length;
    }

    @Override
    public void tick() {
        time++;
        if (begin != null) begin.tick();
        super.tick();
    }

    @Override
    public boolean isActive() {
        return !finished() || super.isActive();
    }

    /** A side without a pose for the part counts as the zero rotation. */
    @Override
    public Vector3f get3DTransform(String part, float partialTick) {
        Vector3f to = super.get3DTransform(part, partialTick);
        if (finished()) return to;
        Vector3f from = begin != null && begin.isActive() ? begin.get3DTransform(part, partialTick) : null;
        if (from == null && to == null) return null;
        float w = ease.invoke(Math.min(1f, (time + partialTick) / length));
        return new Vector3f(from == null ? new Vector3f() : from).lerp(to == null ? new Vector3f() : to, w);
    }
}
