// Host stand-in, not the real JukeboxSong: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public record JukeboxSong() {
}
