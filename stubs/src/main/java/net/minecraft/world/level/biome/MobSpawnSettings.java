// Host stand-in, not the real MobSpawnSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    public static class Builder {
    }
    public static class SpawnerData implements net.minecraft.util.random.WeightedEntry {
    }
}
