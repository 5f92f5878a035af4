// Host stand-in, not the real InventoryChangeTrigger: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

public class InventoryChangeTrigger {
    public static record TriggerInstance() {
    }
}
