// Host stand-in, not the real SoundEvent: only what the mod calls, written from its calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound, by id. Nothing is heard: the stand-in records plays. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }

    public ResourceLocation getLocation() { return location; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
