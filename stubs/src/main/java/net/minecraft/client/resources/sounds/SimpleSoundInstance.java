// Host stand-in, not the real SimpleSoundInstance: only what the mod calls, written from its calls.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
