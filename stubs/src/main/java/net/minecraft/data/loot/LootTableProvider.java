// Host stand-in, not the real LootTableProvider: only what the mod calls, written from its calls.
package net.minecraft.data.loot;

public class LootTableProvider implements net.minecraft.data.DataProvider {
    public static record SubProviderEntry() {
    }
}
