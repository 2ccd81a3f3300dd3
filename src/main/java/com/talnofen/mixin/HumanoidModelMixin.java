/*
 * After the vanilla humanoid model finishes posing a body, this layers a per-player animation pose
 * on top. Animations.sample supplies a pose and weight for the current age. When the weight is
 * positive, both arms, and optionally both legs, are blended from their vanilla rotations toward
 * the pose's angles, which are given in degrees. Pose slots 0–2 drive the main-hand arm and 3–5
 * the off-hand arm. They are mirrored for left-handed players so one pose serves both.
 */
package com.talnofen.mixin;

import com.talnofen.client.Animations;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin<T extends LivingEntity> {

    /**
     * Injecting at TAIL means the rotations vanilla just wrote are the starting point of every
     * blend below; non-player entities keep the vanilla pose.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void talnofen$animate(T entity, float limbSwing, float limbSwingAmount,
                                   float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof Player player)) {
            return;
        }
        Animations.Sample s = Animations.sample(player, ageInTicks);
        // A missing sample or a weight of zero or less leaves the vanilla pose exactly as it is.
        if (s == null || s.weight() <= 0.0F) {
            return;
        }

        // The cast goes through Object because the mixin class is not a HumanoidModel at compile
        // time, though at runtime it is applied into one.
        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        boolean leftHanded = player.getMainArm() == HumanoidArm.LEFT;
        ModelPart main = leftHanded ? model.leftArm : model.rightArm;
        ModelPart off = leftHanded ? model.rightArm : model.leftArm;
        // side is +1 on a right-handed body, −1 on a left-handed one.
        float side = leftHanded ? -1.0F : 1.0F;
        float w = s.weight();
        Animations.Pose p = s.pose();

        // The y and z rotations are mirrored by side for the main arm and by -side for the off arm.
        blend(main, p.get(0), side * p.get(1), side * p.get(2), w);
        blend(off, p.get(3), -side * p.get(4), -side * p.get(5), w);

        if (s.legs()) {
            // Slots 6 and 7 go straight to the right and left leg, with no handedness mirroring.
            model.rightLeg.xRot = lerp(w, model.rightLeg.xRot, rad(p.get(6)));
            model.leftLeg.xRot = lerp(w, model.leftLeg.xRot, rad(p.get(7)));
        }
    }

    private static void blend(ModelPart part, float x, float y, float z, float w) {
        part.xRot = lerp(w, part.xRot, rad(x));
        part.yRot = lerp(w, part.yRot, rad(y));
        part.zRot = lerp(w, part.zRot, rad(z));
    }

    /**
     * With w = 0 the result is a, and with w = 1 it is b. For example a = 0.2, b = 1.0, w = 0.5
     * gives 0.6. Nothing here clamps w.
     */
    private static float lerp(float w, float a, float b) {
        return a + (b - a) * w;
    }

    /**
     * Degrees to radians: 90 becomes about 1.5708 and 180 about 3.1416.
     */
    private static float rad(float deg) {
        return deg * Mth.DEG_TO_RAD;
    }
}
