// Host stand-in, not the real CriteriaTriggers: only what the mod calls, written from its calls.
package net.minecraft.advancements;

public class CriteriaTriggers {
}
