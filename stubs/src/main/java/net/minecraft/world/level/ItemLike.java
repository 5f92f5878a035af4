// Host stand-in, not the real ItemLike: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public interface ItemLike {
}
