// Host stand-in, not the real RenderLevelStageEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public class RenderLevelStageEvent extends net.neoforged.bus.api.Event {
    public static class Stage {
    }
}
