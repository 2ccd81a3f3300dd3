/*
 * Looks up the worn katana case through the Curios API.
 */
package com.talnofen.compat;

import com.talnofen.item.KatanaCaseItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Puente con Curios: localizar el estuche equipado. */
public class CuriosCompat {
    /** El estuche equipado en una ranura de Curios, o vacío si no hay. */
    public static ItemStack findCase(LivingEntity entity) {
        // Returns the first case found, or an empty stack when the entity has no Curios inventory
        // or no case.
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(h -> h.findFirstCurio(s -> s.getItem() instanceof KatanaCaseItem))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }
}
