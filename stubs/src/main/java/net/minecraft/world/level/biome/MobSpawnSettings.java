// Host stand-in, not the real MobSpawnSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    public static class Builder {
    }
    public static class SpawnerData extends net.minecraft.util.random.WeightedEntry.IntrusiveBase {
        public final net.minecraft.world.entity.EntityType<?> type;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(net.minecraft.world.entity.EntityType<?> type, int weight, int minCount, int maxCount) {
            super(weight);
            this.type = type;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }
}
