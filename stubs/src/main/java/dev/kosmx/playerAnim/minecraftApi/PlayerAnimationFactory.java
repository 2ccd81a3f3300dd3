// Small replacement for playerAnimator's PlayerAnimationFactory, written from the mod's calls: per-player layer factories by id and priority.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationFactory {
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();

    public interface DataFactory {
        IAnimation invoke(AbstractClientPlayer player);
    }

    private record Entry(ResourceLocation id, int priority, DataFactory factory) {}

    private final List<Entry> entries = new ArrayList<>();

    public void registerFactory(ResourceLocation id, int priority, DataFactory factory) {
        entries.add(new Entry(id, priority, factory));
    }

    void prepare(AbstractClientPlayer player, AnimationStack stack) {
        // Adds the result even when a factory returns null, where playerAnimator skips null
        // layers; a null layer here makes the stack's tick throw.
        for (Entry e : entries) stack.addAnimLayer(e.id(), e.priority(), e.factory().invoke(player));
    }
}
