// Host stand-in, not the real JukeboxSong: only what the mod calls, written from its calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.sounds.SoundEvent;

/** A song a jukebox plays (a datapack entry): its sound, name, length and comparator output. */
public record JukeboxSong(Holder<SoundEvent> soundEvent, Component description, float lengthInSeconds, int comparatorOutput) {
    public static final Codec<JukeboxSong> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            SoundEvent.CODEC.fieldOf("sound_event").forGetter(JukeboxSong::soundEvent),
            ComponentSerialization.CODEC.fieldOf("description").forGetter(JukeboxSong::description),
            Codec.floatRange(Float.MIN_VALUE, Float.MAX_VALUE).fieldOf("length_in_seconds").forGetter(JukeboxSong::lengthInSeconds),
            Codec.intRange(0, 15).fieldOf("comparator_output").forGetter(JukeboxSong::comparatorOutput)
    ).apply(i, JukeboxSong::new));

    public int lengthInTicks() { return (int) Math.ceil(lengthInSeconds * 20.0F); }

    public boolean hasFinished(long ticksSinceStart) { return ticksSinceStart >= lengthInTicks() + 20; }
}
