// Host stand-in, not the real LivingEntityUseItemEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
    public static class Finish extends LivingEntityUseItemEvent {
    }
}
