// Stand-in for Minecraft 1.21.1's DeltaTracker: the partial tick between two game ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ZERO = of(0);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    // Host: a tracker fixed at the given partial tick.
    static DeltaTracker of(float partialTick) { return runs -> partialTick; }
}
