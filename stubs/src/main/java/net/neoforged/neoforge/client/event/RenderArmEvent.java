// Host stand-in, not the real RenderArmEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public class RenderArmEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
}
