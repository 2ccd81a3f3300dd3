// Small replacement for Curios' per-entity item handler, written from the mod's calls: named slot types, each a list of stacks.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class CuriosInventory {
    private final LivingEntity wearer;
    private final Map<String, List<ItemStack>> slots = new LinkedHashMap<>();

    public CuriosInventory(LivingEntity wearer) {
        this.wearer = wearer;
    }

    /** Puts a stack in slot {@code index} of slot type {@code identifier} (e.g. "belt"), growing the type as needed. */
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        List<ItemStack> list = slots.computeIfAbsent(identifier, k -> new ArrayList<>());
        while (list.size() <= index) list.add(ItemStack.EMPTY);
        list.set(index, stack);
    }

    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> found = new ArrayList<>();
        slots.forEach((id, list) -> {
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.isEmpty() && filter.test(s)) found.add(new SlotResult(new SlotContext(id, wearer, i), s));
            }
        });
        return found;
    }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return findCurios(filter).stream().findFirst();
    }
}
