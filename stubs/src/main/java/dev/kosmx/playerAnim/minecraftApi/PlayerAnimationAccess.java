// Small replacement for playerAnimator's PlayerAnimationAccess, written from the mod's calls: each client player's animation stack.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, AnimationStack> STACKS = new WeakHashMap<>();

    /** Built on first use from the registered factories. Host entry point: call tick() on it each client tick. */
    public static AnimationStack getPlayerAssociatedData(AbstractClientPlayer player) {
        return STACKS.computeIfAbsent(player, p -> {
            AnimationStack stack = new AnimationStack();
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.prepare(p, stack);
            return stack;
        });
    }
}
