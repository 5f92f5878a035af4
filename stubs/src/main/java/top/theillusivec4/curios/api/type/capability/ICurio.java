// Host stand-in, not the real ICurio: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.sounds.SoundEvent;

public interface ICurio {
    /** The sound a curio makes when put on. */
    class SoundInfo {
        private final SoundEvent soundEvent;
        private final float volume;
        private final float pitch;

        public SoundInfo(SoundEvent soundEvent, float volume, float pitch) {
            this.soundEvent = soundEvent;
            this.volume = volume;
            this.pitch = pitch;
        }

        public SoundEvent getSoundEvent() { return soundEvent; }

        public float getVolume() { return volume; }

        public float getPitch() { return pitch; }
    }
}
