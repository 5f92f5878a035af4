// Host stand-in, not the real CaveVines: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public interface CaveVines {
}
