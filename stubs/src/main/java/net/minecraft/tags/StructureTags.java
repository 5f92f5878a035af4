// Host stand-in, not the real StructureTags: only what the mod calls, written from its calls.
package net.minecraft.tags;

public interface StructureTags {
}
