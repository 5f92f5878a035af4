// Host stand-in, not the real SynchedEntityData: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {
    }
    public static record DataValue<T>() {
    }
}
