// Host stand-in, not the real RenderHandEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public class RenderHandEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
}
