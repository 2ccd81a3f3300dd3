// Stand-in for FML's FMLClientSetupEvent: mod-bus event for client-only setup.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
