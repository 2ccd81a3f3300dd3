// Stand-in for Minecraft 1.21.1's HolderLookup: finds registered holders by key.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the lookups of several registries (save/load code receives one). */
    interface Provider {
    }
}
