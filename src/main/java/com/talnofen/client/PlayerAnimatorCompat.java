/*
 * Plays katana animations on a player through the playerAnimator library. init() registers a
 * per-player animation layer under the katana id. play() looks that layer up, resolves an
 * animation by its index into NAMES and fades it in, while stop() fades the current one out.
 * init() must run before the other two; otherwise the layer is missing, play() returns false and
 * stop() does nothing.
 */
package com.talnofen.client;

import com.talnofen.Talnofen;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.kosmx.playerAnim.minecraftApi.layers.LeftHandedHelperModifier;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerAnimatorCompat {

    private static final ResourceLocation LAYER = Talnofen.id("katana");
    /**
     * An index into this array is the animId that play() accepts, and each name is resolved as a
     * Talnofen id in the animation registry, so reordering the array changes which animation each
     * id plays.
     */
    private static final String[] NAMES = {
            "ichi", "ni", "san", "yon", "go", "roku", "nana", "hi",
            "gate", "charge", "guard", "draw", "sheathe",
            "gate1", "gate2", "gate3", "gate4", "gate5"
    };

    public static void init() {
        // Registers the layer at priority 1000, and each player gets an empty layer wrapped in the
        // left-handed helper modifier.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, 1000,
                player -> new ModifierLayer<>(null, new LeftHandedHelperModifier(player)));
    }

    public static void stop(AbstractClientPlayer player) {
        var data = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER);
        if (data instanceof ModifierLayer<?> ml && ml.getAnimation() != null) {
            // Fades to no animation with length 4, and only when an animation is running.
            ml.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(4, Ease.INOUTSINE), null);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean play(AbstractClientPlayer player, int animId) {
        // Out-of-range ids, a missing layer or an animation that isn't a keyframe animation all
        // return false without touching the layer.
        if (animId < 0 || animId >= NAMES.length) return false;
        var data = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER);
        if (!(data instanceof ModifierLayer ml)) return false;

        var anim = PlayerAnimationRegistry.getAnimation(Talnofen.id(NAMES[animId]));
        if (!(anim instanceof KeyframeAnimation keyframes)) return false;

        // In first person, the third-person model is shown with both arms and only the right
        // hand's item.
        var playerAnim = new KeyframeAnimationPlayer(keyframes)
                .setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL)
                .setFirstPersonConfiguration(new FirstPersonConfiguration()
                        .setShowRightArm(true)
                        .setShowLeftArm(true)
                        .setShowRightItem(true)
                        .setShowLeftItem(false));
        ml.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(3, Ease.INOUTSINE), playerAnim, true);
        return true;
    }
}
