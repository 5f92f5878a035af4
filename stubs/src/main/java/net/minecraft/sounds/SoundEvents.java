// Host stand-in, not the real SoundEvents: only what the mod calls, written from its calls.
package net.minecraft.sounds;

public class SoundEvents {
}
