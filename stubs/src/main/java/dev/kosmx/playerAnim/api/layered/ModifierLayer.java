// Small replacement for playerAnimator's ModifierLayer, written from the mod's calls: an animation slot wrapped by modifiers (fades, mirroring).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;

    public ModifierLayer(T animation, AbstractModifier... modifiers) {
        this.modifiers.addAll(List.of(modifiers));
        setAnimation(animation);
    }

    public T getAnimation() {
        return animation;
    }

    public void setAnimation(T animation) {
        this.animation = animation;
        link();
    }

    public void replaceAnimationWithFade(AbstractFadeModifier fade, T next) {
        replaceAnimationWithFade(fade, next, false);
    }

    /** Fades from the current animation (or from the vanilla pose when fadeFromNothing) into next. */
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T next, boolean fadeFromNothing) {
        if (fadeFromNothing || animation != null && animation.isActive()) {
            fade.setBeginAnimation(animation);
            modifiers.add(0, fade);
        }
        setAnimation(next);
    }

    /** Chains modifiers[0] → modifiers[1] → ... → animation. */
    private void link() {
        IAnimation next = animation;
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            modifiers.get(i).setAnim(next);
            next = modifiers.get(i);
        }
    }

    private IAnimation top() {
        return modifiers.isEmpty() ? animation : modifiers.get(0);
    }

    @Override
    public void tick() {
        if (top() != null) top().tick();
        if (modifiers.removeIf(m -> m instanceof AbstractFadeModifier f && f.finished())) link();
    }

    @Override
    public boolean isActive() {
        return top() != null && top().isActive();
    }

    @Override
    public Vector3f get3DTransform(String part, float partialTick) {
        return isActive() ? top().get3DTransform(part, partialTick) : null;
    }
}
