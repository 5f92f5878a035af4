// Host stand-in, not the real ItemTags: only what the mod calls, written from its calls.
package net.minecraft.tags;

public final class ItemTags {
}
