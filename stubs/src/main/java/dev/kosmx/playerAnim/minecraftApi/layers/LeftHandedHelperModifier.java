// Small replacement for playerAnimator's LeftHandedHelperModifier, written from the mod's calls: mirrors the pose for left-handed players.
package dev.kosmx.playerAnim.minecraftApi.layers;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Vector3f;

public class LeftHandedHelperModifier extends AbstractModifier {
    private final AbstractClientPlayer player;

    public LeftHandedHelperModifier(AbstractClientPlayer player) {
        this.player = player;
    }

    /** Left-handed: the left part takes the right part's pose and vice versa, with y and z rotations negated. */
    @Override
    public Vector3f get3DTransform(String part, float partialTick) {
        if (player.getMainArm() != HumanoidArm.LEFT) return super.get3DTransform(part, partialTick);
        String mirror = part.startsWith("left") ? "right" + part.substring(4)
                : part.startsWith("right") ? "left" + part.substring(5) : part;
        Vector3f v = super.get3DTransform(mirror, partialTick);
        return v == null ? null : new Vector3f(v.x, -v.y, -v.z);
    }
}
