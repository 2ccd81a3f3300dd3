/*
 * The crafting and smithing tables' part for the launcher's "craft <item>": finds the mod's recipes that make the
 * item (Host loads them from data/talnofen/recipe), takes their ingredients from the player's inventory, lays them
 * out as the table does (a 3x3 grid, the shapeless ingredients, or template, base and addition) and fires
 * ItemCraftedEvent with it, as the host does when the result is taken.
 */
package com.talnofen.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class Crafting {
    private Crafting() {}

    /**
     * Crafts the item by the first of its recipes whose ingredients are all in the inventory (those with the most
     * ingredients first), hands the result to the main hand as "give" does and returns it. Otherwise prints what
     * each recipe misses, takes nothing and returns EMPTY.
     */
    public static ItemStack craft(Host host, Player p, Item item) {
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        List<JsonObject> recipes = host.recipes.values().stream()
                .filter(r -> r.getAsJsonObject("result").get("id").getAsString().equals(id))
                .sorted(Comparator.comparingInt(r -> -slots(r).size())).toList();
        if (recipes.isEmpty())
            System.out.println("usage: craft <item>; no recipe makes " + id + ", recipes make " + host.recipes.values().stream()
                    .map(r -> r.getAsJsonObject("result").get("id").getAsString()).distinct().toList());
        Inventory inv = p.getInventory();
        List<String> misses = new ArrayList<>();
        for (JsonObject recipe : recipes) {
            List<JsonElement> slots = slots(recipe);
            int[] taken = new int[inv.getContainerSize()], from = new int[slots.size()];
            List<String> missing = new ArrayList<>();
            for (int s = 0; s < slots.size(); s++) {
                from[s] = slots.get(s).isJsonNull() ? -1 : find(inv, slots.get(s).getAsJsonObject(), taken);
                if (from[s] >= 0) taken[from[s]]++;
                else if (!slots.get(s).isJsonNull()) missing.add(describe(slots.get(s).getAsJsonObject()));
            }
            if (!missing.isEmpty()) {
                misses.add("usage: craft " + id + " by " + recipe.get("type").getAsString() + " takes from the inventory, missing " + missing);
                continue;
            }
            SimpleContainer grid = new SimpleContainer(slots.size());
            for (int s = 0; s < slots.size(); s++) if (from[s] >= 0) grid.setItem(s, inv.getItem(from[s]).split(1));
            int count = recipe.getAsJsonObject("result").get("count").getAsInt();
            // smithing keeps the base's own components on the result
            ItemStack result = recipe.has("base") ? grid.getItem(1).transmuteCopy(item, count) : new ItemStack(item, count);
            NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, result, grid));
            if (!p.getMainHandItem().isEmpty()) inv.add(p.getMainHandItem());
            p.setItemInHand(InteractionHand.MAIN_HAND, result);
            System.out.println("crafted " + result + " by " + recipe.get("type").getAsString());
            return result;
        }
        misses.forEach(System.out::println);
        return ItemStack.EMPTY;
    }

    /** The recipe's ingredient per slot of its table: the 3x3 grid (null where the pattern is blank), the shapeless list, or smithing's three. */
    private static List<JsonElement> slots(JsonObject recipe) {
        List<JsonElement> slots = new ArrayList<>();
        if (recipe.has("pattern")) {
            for (JsonElement row : recipe.getAsJsonArray("pattern"))
                for (int c = 0; c < 3; c++) {
                    String key = c < row.getAsString().length() ? row.getAsString().substring(c, c + 1) : " ";
                    slots.add(key.equals(" ") ? JsonNull.INSTANCE : recipe.getAsJsonObject("key").get(key));
                }
        } else if (recipe.has("ingredients")) recipe.getAsJsonArray("ingredients").forEach(slots::add);
        else for (String part : new String[]{"template", "base", "addition"}) slots.add(recipe.get(part));
        return slots;
    }

    /** The first inventory slot with an item the ingredient accepts that isn't taken yet, or -1. */
    private static int find(Inventory inv, JsonObject ingredient, int[] taken) {
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.getCount() > taken[i] && accepts(ingredient, stack)) return i;
        }
        return -1;
    }

    private static String describe(JsonObject ingredient) {
        return ingredient.has("item") ? ingredient.get("item").getAsString()
                : ingredient.get("items").getAsString() + " with " + ingredient.get("components");
    }

    /** An item ingredient, or NeoForge's components ingredient: the item with each listed component at that value. */
    private static boolean accepts(JsonObject ingredient, ItemStack stack) {
        String item = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (!ingredient.has("components")) return ingredient.get("item").getAsString().equals(item);
        if (!ingredient.get("items").getAsString().equals(item)) return false;
        for (var component : ingredient.getAsJsonObject("components").entrySet()) {
            var type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(component.getKey()));
            if (type == null || !String.valueOf(stack.get(type)).equals(component.getValue().getAsString())) return false;
        }
        return true;
    }
}
