// Small replacement for playerAnimator's IAnimation, written from the mod's calls: something ticked that poses body parts.
package dev.kosmx.playerAnim.api.layered;

import org.joml.Vector3f;

public interface IAnimation {
    void tick();

    boolean isActive();

    /** Rotation of a body part ("rightArm", "leftLeg", ...) in degrees, or null if this animation leaves it alone. */
    Vector3f get3DTransform(String part, float partialTick);
}
