// Stand-in for Minecraft 1.21.1's ItemContainerContents: an immutable copy of a container's stacks.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    // Trailing empty stacks are dropped, as in vanilla.
    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int end = stacks.size();
        while (end > 0 && stacks.get(end - 1).isEmpty()) end--;
        List<ItemStack> copy = new ArrayList<>();
        for (int i = 0; i < end; i++) copy.add(stacks.get(i).copy());
        return copy.isEmpty() ? EMPTY : new ItemContainerContents(copy);
    }

    public void copyInto(NonNullList<ItemStack> out) {
        for (int i = 0; i < out.size(); i++) out.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents c) || c.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), c.items.get(i))) return false;
        return true;
    }

    /**
     * Hashes only the number of stacks, unlike the game, which hashes every stack; contents that
     * are equal still hash alike.
     */
    @Override
    public int hashCode() { return items.size(); }
}
