// Small replacement for playerAnimator's Ease, written from the mod's calls: easing curves over 0..1.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    LINEAR, INOUTSINE;

    public float invoke(float t) {
        return this == LINEAR ? t : (float) (-(Math.cos(Math.PI * t) - 1) / 2);
    }
}
