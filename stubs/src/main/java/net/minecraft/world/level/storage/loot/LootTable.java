// Host stand-in, not the real LootTable: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

public class LootTable {
    public static class Builder {
    }
}
