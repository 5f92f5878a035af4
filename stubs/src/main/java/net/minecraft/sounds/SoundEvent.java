// Host stand-in, not the real SoundEvent: only what the mod calls, written from its calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound, by id. Nothing is heard: the stand-in records plays. */
public class SoundEvent {
    // Codecs the world helper's biome ambience needs (the items part owns SoundEvent): a sound by its id, inline or by reference.
    public static final com.mojang.serialization.Codec<SoundEvent> DIRECT_CODEC = ResourceLocation.CODEC.fieldOf("sound_id").codec()
            .xmap(SoundEvent::createVariableRangeEvent, SoundEvent::getLocation);
    public static final com.mojang.serialization.Codec<net.minecraft.core.Holder<SoundEvent>> CODEC =
            net.minecraft.resources.RegistryFileCodec.create(net.minecraft.core.registries.Registries.SOUND_EVENT, DIRECT_CODEC);
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }

    public ResourceLocation getLocation() { return location; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
