// Host stand-in, not the real KilledTrigger: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

public class KilledTrigger {
    public static record TriggerInstance() {
    }
}
