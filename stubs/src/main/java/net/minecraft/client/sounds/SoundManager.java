// Host stand-in, not the real SoundManager: sound is not modelled; the sounds played are recorded.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private static final int KEPT = 256;
    private final List<SimpleSoundInstance> played = new ArrayList<>();

    public synchronized void play(SimpleSoundInstance sound) {
        if (played.size() == KEPT) played.remove(0);
        played.add(sound);
    }

    /** The last sounds played, oldest first. */
    public synchronized List<SimpleSoundInstance> played() {
        return List.copyOf(played);
    }
}
