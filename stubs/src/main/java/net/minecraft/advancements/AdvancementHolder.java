// Host stand-in, not the real AdvancementHolder: only what the mod calls, written from its calls.
package net.minecraft.advancements;

public record AdvancementHolder() {
}
