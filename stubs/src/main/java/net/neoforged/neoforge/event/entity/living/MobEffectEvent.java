// Host stand-in, not the real MobEffectEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public abstract class MobEffectEvent extends LivingEvent {
    public static class Added extends MobEffectEvent {
    }
    public static class Applicable extends MobEffectEvent {
        public static enum Result {
        }
    }
    public static class Expired extends MobEffectEvent {
    }
    public static class Remove extends MobEffectEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
}
