// Stand-in for Minecraft 1.21.1's Inventory: 36 main slots, 4 armor slots, 1 offhand slot and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    // Merges into matching stacks (selected, offhand, then main), then fills free slots; true when all of it went in.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        mergeInto(getSelected(), stack);
        mergeInto(offhand.get(0), stack);
        for (ItemStack s : items) mergeInto(s, stack);
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            items.set(free, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return true;
    }

    private static void mergeInto(ItemStack target, ItemStack stack) {
        if (stack.isEmpty() || target.isEmpty() || !ItemStack.isSameItemSameComponents(target, stack)) return;
        int n = Math.min(stack.getCount(), target.getMaxStackSize() - target.getCount());
        if (n > 0) { target.grow(n); stack.shrink(n); }
    }

    // Ticks every stack held, as the player does each tick.
    public void tick() {
        // Only main slots count as selected here, while Minecraft passes selected == i in every
        // compartment, armor and offhand included.
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, list == items && i == selected);
    }

    @Override public int getContainerSize() { return 41; }

    private NonNullList<ItemStack> listOf(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private static int local(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    /**
     * A slot of 41 or above throws here, while Minecraft's Inventory gives an empty stack and its
     * setItem ignores such a slot.
     */
    @Override public ItemStack getItem(int slot) { return listOf(slot).get(local(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { listOf(slot).set(local(slot), stack); }
}
