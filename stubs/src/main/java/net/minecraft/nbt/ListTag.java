// Stand-in for Minecraft 1.21.1's ListTag: an ordered list of saved-data nodes.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int i) {
        return get(i) instanceof CompoundTag t ? t : new CompoundTag();
    }
}
