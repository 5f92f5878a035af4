// Host stand-in, not the real LootPoolSingletonContainer: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    public static abstract class Builder<T extends LootPoolSingletonContainer.Builder<T>> {
    }
}
