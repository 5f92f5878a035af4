// Host stand-in, not the real SoundType: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class SoundType {
}
