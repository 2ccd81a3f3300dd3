/*
 * Finds the player's katana case and moves one item between the main hand and the case's stored
 * list. findCase checks a Curios slot first when that mod is loaded, then scans the inventory.
 * quickDraw reads the case contents, edits the list, writes it back with save and then plays a
 * sound.
 */
package com.talnofen.power;

import com.talnofen.compat.CuriosCompat;
import com.talnofen.item.KatanaCaseItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Desenvaine rápido del estuche: con la mano vacía saca el primer objeto guardado;
 * con una espada en la mano la intercambia por el primer objeto guardado, o la
 * guarda en el primer hueco libre si el estuche está vacío.
 */
public class KatanaCaseLogic {

    /** Estuche equipado en Curios (si está cargado) o en el inventario. */
    public static ItemStack findCase(ServerPlayer p) {
        // The Curios lookup runs only when that mod is loaded.
        if (ModList.get().isLoaded("curios")) {
            ItemStack worn = CuriosCompat.findCase(p);
            if (!worn.isEmpty()) return worn;
        }
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            // The first case in slot order wins, and later cases are ignored.
            if (s.getItem() instanceof KatanaCaseItem) return s;
        }
        return ItemStack.EMPTY;
    }

    public static void quickDraw(ServerPlayer p) {
        ItemStack caseStack = findCase(p);
        if (caseStack.isEmpty()) {
            msg(p, "No llevas un estuche de katanas.");
            return;
        }
        NonNullList<ItemStack> items = KatanaCaseItem.contents(caseStack);
        ItemStack held = p.getMainHandItem();

        int next = -1; // slot del primer objeto guardado
        // Index of the first stored item, or -1 when every slot is empty.
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) { next = i; break; }

        if (held.isEmpty()) {
            if (next < 0) { msg(p, "El estuche está vacío."); return; }
            // Drawing moves the stored stack into the hand and clears its slot.
            p.setItemInHand(InteractionHand.MAIN_HAND, items.get(next));
            items.set(next, ItemStack.EMPTY);
        } else if (KatanaCaseItem.isSword(held)) {
            // With nothing stored, the sword goes into the first free slot; otherwise it swaps
            // places with the first stored item.
            if (next < 0) {
                // Guardar en el primer hueco libre
                int empty = -1;
                for (int i = 0; i < items.size(); i++)
                    if (items.get(i).isEmpty()) { empty = i; break; }
                // Reached only when the list has no free slot.
                if (empty < 0) { msg(p, "El estuche está lleno."); return; }
                items.set(empty, held);
                p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            } else {
                // Intercambiar con el primer objeto guardado
                ItemStack out = items.get(next);
                // The swap keeps the item count unchanged, because the held sword takes the drawn
                // item's slot.
                items.set(next, held);
                p.setItemInHand(InteractionHand.MAIN_HAND, out);
            }
        } else {
            // A non-sword item in hand blocks the action and leaves the case untouched.
            msg(p, "Tienes la mano ocupada.");
            return;
        }
        // Every branch that changes nothing has already returned, so save and the sound happen
        // only after an item moved.
        KatanaCaseItem.save(caseStack, items);
        p.serverLevel().playSound(null, p.blockPosition(),
                SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 1f, 1.4f);
    }

    private static void msg(ServerPlayer p, String text) {
        p.displayClientMessage(Component.literal(text).withStyle(ChatFormatting.GRAY), true);
    }
}
