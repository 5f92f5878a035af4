// Host stand-in, not the real FMLCommonSetupEvent: only what the mod calls, written from its calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
