// Host stand-in, not the real FMLClientSetupEvent: only what the mod calls, written from its calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
