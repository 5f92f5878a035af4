// Host stand-in, not the real SoundDefinition: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public final class SoundDefinition {
    public static final class Sound {
    }
    public static enum SoundType {
    }
}
