/*
 * Block entity that keeps the katanas on a stand in a fixed-size slot list sized from the block
 * type. Every mutation goes through changed(), which marks the entity dirty, resends the block to
 * clients and updates comparators. Items are saved to and loaded from NBT, and clients receive the
 * full list through the update tag and packet.
 */
package com.talnofen.block;

import com.talnofen.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Guarda las katanas colocadas en el stand.
 */
public class KatanaStandBlockEntity extends BlockEntity {

    /**
     * The list's size is fixed at construction, and because NonNullList forbids null, empty slots
     * hold ItemStack.EMPTY.
     */
    private final NonNullList<ItemStack> items;

    public KatanaStandBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.KATANA_STAND_ENTITY.get(), pos, state);
        // El numero de ranuras lo da el tipo del bloque; 1 si no es un stand.
        int slots = state.getBlock() instanceof KatanaStandBlock katanaStand ? katanaStand.type.slots : 1;
        this.items = NonNullList.withSize(slots, ItemStack.EMPTY);
    }

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    public ItemStack getItem(int slot) {
        // Out-of-range slots read as empty instead of throwing.
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        // Precondition: slot must be in 0..size-1, because there is no bounds check here or in
        // removeItem.
        items.set(slot, stack);
        changed();
    }

    /** Saca todo lo de la ranura. */
    public ItemStack removeItem(int slot) {
        ItemStack s = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        changed();
        return s;
    }

    /** Primera ranura vacia (-1 si el stand ya esta lleno). */
    public int firstEmpty() {
        // Scans from slot 0, so the stand fills front to back: [katana, empty, empty] returns 1.
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /** Ultima ranura con algo (-1 si esta vacio). */
    public int lastFilled() {
        // Scans backwards, mirroring firstEmpty: [katana, katana, empty] returns 1, and an empty
        // stand returns -1.
        for (int i = items.size() - 1; i >= 0; i--) if (!items.get(i).isEmpty()) return i;
        return -1;
    }

    public int count() {
        int c = 0;
        for (ItemStack s : items) if (!s.isEmpty()) c++;
        return c;
    }

    private void changed() {
        setChanged();
        if (level != null) {
            // Flag 3 notifies neighbours and sends the change to clients. The whole step is
            // skipped while the entity has no level.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            // Avisa a los comparadores vecinos.
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Every slot is cleared first because loadAllItems only writes the slots present in the
        // tag. Without this, a slot emptied on the server would keep its old stack after an
        // update.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    // Sincronizacion con el cliente.

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses saveAdditional so the client receives the same item list that goes into the save
        // file.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) fills the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
