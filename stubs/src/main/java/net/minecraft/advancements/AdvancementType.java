// Host stand-in, not the real AdvancementType: only what the mod calls, written from its calls.
package net.minecraft.advancements;

public enum AdvancementType {
}
