// Host stand-in, not the real BlockTags: only what the mod calls, written from its calls.
package net.minecraft.tags;

public final class BlockTags {
}
