// Small replacement for Curios' CuriosRendererRegistry, written from the mod's calls: item → renderer, plus a layer-like renderAll.
package top.theillusivec4.curios.api.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public final class CuriosRendererRegistry {
    private static final Map<Item, ICurioRenderer> RENDERERS = new HashMap<>();

    public static void register(Item item, Supplier<ICurioRenderer> renderer) {
        RENDERERS.put(item, renderer.get());
    }

    public static Optional<ICurioRenderer> getRenderer(Item item) {
        return Optional.ofNullable(RENDERERS.get(item));
    }

    /** Host entry point: draws every worn curio that has a renderer, as the Curios render layer does. */
    public static <T extends LivingEntity, M extends EntityModel<T>> void renderAll(T wearer, PoseStack pose,
            RenderLayerParent<T, M> parent, MultiBufferSource buffer, int light, float partialTick) {
        for (SlotResult r : CuriosApi.getCuriosInventory(wearer).map(h -> h.findCurios(s -> true)).orElseGet(List::of)) {
            getRenderer(r.stack().getItem()).ifPresent(ren -> ren.render(r.stack(), r.slotContext(), pose, parent, buffer,
                    light, 0f, 0f, partialTick, wearer.tickCount + partialTick, 0f, 0f));
        }
    }
}
