// Host stand-in, not the real EntityTypeTags: only what the mod calls, written from its calls.
package net.minecraft.tags;

public interface EntityTypeTags {
}
