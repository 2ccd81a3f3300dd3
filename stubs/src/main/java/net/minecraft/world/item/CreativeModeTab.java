// Stand-in for Minecraft 1.21.1's CreativeModeTab: a titled tab whose items come from a displayItems generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private final List<ResourceKey<CreativeModeTab>> tabsBefore;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
        tabsBefore = b.tabsBefore;
    }

    public static Builder builder() { return new Builder(); }

    /**
     * Only one list exists here, while Minecraft also keeps a separate search-tab list chosen by
     * TabVisibility.
     */
    public List<ItemStack> getDisplayItems() { return Collections.unmodifiableList(displayItems); }

    // Host: rebuilds the item list by running the generator; a stack added twice throws, as in vanilla.
    public void buildContents(ItemDisplayParameters params) {
        displayItems.clear();
        generator.accept(params, new Output() {
            @Override
            public void accept(ItemStack stack) {
                // A stack whose count is not 1 is accepted here, unlike Minecraft's builder, which
                // throws for it.
                for (ItemStack s : displayItems)
                    if (ItemStack.isSameItemSameComponents(s, stack)) throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + title.getString());
                displayItems.add(stack);
            }
        });
    }

    // Host: builds the contents with default parameters.
    public void buildContents() { buildContents(new ItemDisplayParameters(false, RegistryAccess.GAME)); }

    public record ItemDisplayParameters(boolean hasPermissions, RegistryAccess holders) { }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> { };
        private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) { tabsBefore.addAll(List.of(tabs)); return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
