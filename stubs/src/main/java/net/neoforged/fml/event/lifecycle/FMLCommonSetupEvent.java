// Stand-in for FML's FMLCommonSetupEvent: mod-bus event for setup shared by both sides.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
