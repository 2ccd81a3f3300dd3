// Small replacement for playerAnimator's AbstractModifier, written from the mod's calls: passes everything to the wrapped animation.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import org.joml.Vector3f;

public abstract class AbstractModifier implements IAnimation {
    protected IAnimation anim;

    public void setAnim(IAnimation anim) {
        this.anim = anim;
    }

    @Override
    public void tick() {
        if (anim != null) anim.tick();
    }

    @Override
    public boolean isActive() {
        return anim != null && anim.isActive();
    }

    @Override
    public Vector3f get3DTransform(String part, float partialTick) {
        return anim != null && anim.isActive() ? anim.get3DTransform(part, partialTick) : null;
    }
}
