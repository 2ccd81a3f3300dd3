// Small replacement for playerAnimator's per-player animation stack, written from the mod's calls: layers by priority, keyed by id.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class AnimationStack implements IAnimation {
    private record Layer(ResourceLocation id, int priority, IAnimation anim) {}

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(ResourceLocation id, int priority, IAnimation anim) {
        layers.add(new Layer(id, priority, anim));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    public IAnimation get(ResourceLocation id) {
        for (Layer l : layers) if (l.id().equals(id)) return l.anim();
        return null;
    }

    @Override
    public void tick() {
        for (Layer l : layers) l.anim().tick();
    }

    @Override
    public boolean isActive() {
        return layers.stream().anyMatch(l -> l.anim().isActive());
    }

    /** The highest-priority active layer that poses the part wins. */
    @Override
    public Vector3f get3DTransform(String part, float partialTick) {
        // Returns only the top active layer's rotation, where playerAnimator passes the value up
        // through each active layer in priority order.
        for (int i = layers.size() - 1; i >= 0; i--) {
            IAnimation a = layers.get(i).anim();
            Vector3f v = a.isActive() ? a.get3DTransform(part, partialTick) : null;
            if (v != null) return v;
        }
        return null;
    }
}
