// Host stand-in, not the real SoundEvent: only what the mod calls, written from its calls.
package net.minecraft.sounds;

public class SoundEvent {
}
