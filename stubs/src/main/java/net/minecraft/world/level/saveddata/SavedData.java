// Host stand-in, not the real SavedData: only what the mod calls, written from its calls.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    public static record Factory<T extends SavedData>() {
    }
}
