// Stand-in for NeoForge 21.1's RegisterKeyMappingsEvent: mod-bus event collecting key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping key) { mappings.add(key); }

    // Host: the mappings registered, in order.
    public List<KeyMapping> getMappings() { return mappings; }
}
