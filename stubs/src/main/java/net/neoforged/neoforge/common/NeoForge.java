// Stand-in for NeoForge 21.1's NeoForge: holds the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    // Host: the game bus; game events (ticks, damage, player events...) are posted here.
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
