// Small replacement for Curios' per-entity item handler, written from the mod's calls: the wearer's slot types, each a list of stacks.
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

    /** One slot of each given slot type (e.g. "back"). */
    public CuriosInventory(LivingEntity wearer, List<String> slotTypes) {
        this.wearer = wearer;
        for (String identifier : slotTypes) slots.put(identifier, new ArrayList<>(List.of(ItemStack.EMPTY)));
    }

    public boolean hasSlot(String identifier, int index) {
        return slots.containsKey(identifier) && index >= 0 && index < slots.get(identifier).size();
    }

    /** Puts a stack in slot {@code index} of slot type {@code identifier}, which the wearer must have. */
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        if (!hasSlot(identifier, index)) throw new IllegalArgumentException("no curio slot " + identifier + " " + index);
        slots.get(identifier).set(index, stack);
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
