// Host stand-in, not the real AnvilUpdateEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

public class AnvilUpdateEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
}
