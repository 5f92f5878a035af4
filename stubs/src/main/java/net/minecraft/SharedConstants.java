// Host stand-in, not the real SharedConstants: only what the mod calls, written from its calls.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public class SharedConstants {
    /** Minecraft 1.21.1. */
    private static final WorldVersion CURRENT = () -> new DataVersion(3955);

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }
}
