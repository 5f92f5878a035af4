// Host stand-in, not the real DataVersion: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage;

/** The number saves are stamped with, telling which game version wrote them. */
public class DataVersion {
    private final int version;

    public DataVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
