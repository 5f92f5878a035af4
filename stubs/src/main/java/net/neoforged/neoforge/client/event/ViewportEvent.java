// Host stand-in, not the real ViewportEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public abstract class ViewportEvent extends net.neoforged.bus.api.Event {
    public static class ComputeCameraAngles extends ViewportEvent {
    }
    public static class ComputeFov extends ViewportEvent {
    }
}
