/*
 * Implements a three-slot sword case whose contents live in the stack's CONTAINER data component
 * rather than in a block or an entity. contents and save convert between that component and a
 * plain list, and isSword decides what counts as a sword. On use, only the server opens
 * KatanaCaseMenu, passing the hand that holds the case and writing that hand to the open buffer so
 * the client can build the matching menu. The tooltip reads the same component to list the stored
 * swords.
 */
package com.talnofen.item;

import com.talnofen.menu.KatanaCaseMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

/**
 * Estuche de katanas con tres ranuras; el contenido se guarda en el componente CONTAINER.
 */
public class KatanaCaseItem extends Item {

    /**
     * Sizes the list in contents and is the denominator in the tooltip count.
     */
    public static final int SLOTS = 3;

    public KatanaCaseItem(Properties props) {
        super(props);
    }

    public static boolean isSword(ItemStack s) {
        // Empty stacks are rejected first. Either the swords tag or a SwordItem subclass is
        // enough, so an untagged SwordItem still qualifies.
        return !s.isEmpty() && (s.is(ItemTags.SWORDS) || s.getItem() instanceof SwordItem);
    }

    /** Contenido actual del estuche. */
    public static NonNullList<ItemStack> contents(ItemStack caseStack) {
        // Starts with SLOTS empty stacks, so a case with no component yields three empty slots
        // instead of a short list.
        NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        caseStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY)
                .copyInto(items);
        // The list is newly built, so editing it changes nothing on the case until it is passed to
        // save.
        return items;
    }

    public static void save(ItemStack caseStack, List<ItemStack> items) {
        // Replaces the whole component with one built from the list, so the caller must pass every
        // slot, empty ones included.
        caseStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only a server player opens the menu. On the client the call just falls through to the
        // result.
        if (player instanceof ServerPlayer sp) {
            // The lambda captures the hand so the menu knows which held stack is the case.
            // writeEnum sends the same hand to the client.
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new KatanaCaseMenu(id, inv, hand),
                    Component.translatable("item.talnofen.estuche_katanas")),
                    buf -> buf.writeEnum(hand));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // Counts only non-empty slots, so a case holding two swords shows "2/3 espadas".
        int count = 0;
        for (ItemStack s : contents(stack)) {
            if (!s.isEmpty()) {
                tooltip.add(Component.literal("· ").append(s.getHoverName()).withStyle(ChatFormatting.GRAY));
                count++;
            }
        }
        tooltip.add(Component.literal(count + "/" + SLOTS + " espadas")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("Clic derecho: abrir   [Z]: sacar / guardar katana")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("Con Curios se pone en la espalda")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
