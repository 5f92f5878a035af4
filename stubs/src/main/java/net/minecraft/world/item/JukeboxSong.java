// Host stand-in, not the real JukeboxSong: only what the mod calls, written from its calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

/** A song a jukebox plays (a datapack entry): its sound, name, length and comparator output. */
public record JukeboxSong(Holder<SoundEvent> soundEvent, Component description, float lengthInSeconds, int comparatorOutput) {
    public int lengthInTicks() { return (int) Math.ceil(lengthInSeconds * 20.0F); }

    public boolean hasFinished(long ticksSinceStart) { return ticksSinceStart >= lengthInTicks() + 20; }
}
