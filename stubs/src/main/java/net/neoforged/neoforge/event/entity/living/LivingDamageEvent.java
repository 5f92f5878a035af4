// Host stand-in, not the real LivingDamageEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingDamageEvent extends LivingEvent {
    public static class Pre extends LivingDamageEvent {
    }
    public static class Post extends LivingDamageEvent {
    }
}
