// Stand-in for Minecraft 1.21.1's DeltaTracker: the partial tick between two game ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ZERO = of(0);
    DeltaTracker ONE = of(1);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    default float getGameTimeDeltaTicks() { return 1; }

    default float getRealtimeDeltaTicks() { return 1; }

    // Host: a tracker fixed at the given partial tick.
    static DeltaTracker of(float partialTick) { return runs -> partialTick; }
}
