// Host stand-in, not the real LootPool: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

public class LootPool {
    public static class Builder {
    }
}
