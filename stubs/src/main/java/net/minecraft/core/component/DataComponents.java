// Stand-in for Minecraft 1.21.1's DataComponents: the vanilla item component types the mod and host use.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = make("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = make("max_damage");
    public static final DataComponentType<Integer> DAMAGE = make("damage");
    public static final DataComponentType<Unbreakable> UNBREAKABLE = make("unbreakable");
    public static final DataComponentType<Component> CUSTOM_NAME = make("custom_name");
    public static final DataComponentType<Rarity> RARITY = make("rarity");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = make("enchantments");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = make("attribute_modifiers");
    public static final DataComponentType<FoodProperties> FOOD = make("food");
    public static final DataComponentType<ItemContainerContents> CONTAINER = make("container");
    public static final DataComponentType<Boolean> FIRE_RESISTANT = make("fire_resistant");

    /**
     * Types made here are not added to the data component registry, unlike Minecraft, which
     * registers each vanilla component under its id.
     */
    private static <T> DataComponentType<T> make(String name) {
        return DataComponentType.<T>builder().name("minecraft:" + name).build();
    }
}
