// Host stand-in, not the real IModBusEvent: only what the mod calls, written from its calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
