// Host stand-in, not the real LootParams: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder {
    }
}
