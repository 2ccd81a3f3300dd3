/*
 * Menu of the katana case held in one hand: three slots over the case's stored swords, laid out as
 * KatanaCaseScreen draws them, above the player's inventory and hotbar. Only swords go into the
 * case slots, one per slot, and every change is saved back to the case stack.
 */
package com.talnofen.menu;

import com.talnofen.item.KatanaCaseItem;
import com.talnofen.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Menú del estuche de katanas. */
public class KatanaCaseMenu extends AbstractContainerMenu {

    private final ItemStack caseStack;
    private final SimpleContainer container = new SimpleContainer(KatanaCaseItem.SLOTS);

    /** Cliente: la mano llega en el buffer que escribe KatanaCaseItem. */
    public KatanaCaseMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, buf.readEnum(InteractionHand.class));
    }

    public KatanaCaseMenu(int id, Inventory inv, InteractionHand hand) {
        super(ModMenus.KATANA_CASE.get(), id);
        this.caseStack = inv.player.getItemInHand(hand);
        var items = KatanaCaseItem.contents(caseStack);
        for (int i = 0; i < items.size(); i++) container.setItem(i, items.get(i));

        for (int i = 0; i < KatanaCaseItem.SLOTS; i++) {
            addSlot(new Slot(container, i, 62 + i * 18, 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return KatanaCaseItem.isSword(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }

                @Override
                public void setChanged() {
                    super.setChanged();
                    KatanaCaseItem.save(caseStack, KatanaCaseMenu.this.container.getItems());
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 51 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col, 8 + col * 18, 109));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        boolean moved = index < KatanaCaseItem.SLOTS
                ? moveItemStackTo(stack, KatanaCaseItem.SLOTS, slots.size(), true)
                : KatanaCaseItem.isSword(stack) && moveItemStackTo(stack, 0, KatanaCaseItem.SLOTS, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    @Override
    public boolean stillValid(Player player) {
        return !caseStack.isEmpty() && (player.getMainHandItem() == caseStack || player.getOffhandItem() == caseStack);
    }
}
