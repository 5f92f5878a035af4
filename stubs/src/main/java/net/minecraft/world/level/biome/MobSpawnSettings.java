// Host stand-in, not the real MobSpawnSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** What may spawn in a biome, per mob category. */
public class MobSpawnSettings {
    /**
     * Encodes only the spawners field, while the game's codec also carries
     * creature_spawn_probability and spawn_costs.
     */
    public static final MapCodec<MobSpawnSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(MobCategory.CODEC, WeightedRandomList.codec(SpawnerData.CODEC)).fieldOf("spawners").forGetter(s -> s.spawners)
    ).apply(i, MobSpawnSettings::new));
    public static final MobSpawnSettings EMPTY = new Builder().build();

    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    MobSpawnSettings(Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) { this.spawners = spawners; }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) { return spawners.getOrDefault(category, WeightedRandomList.create()); }

    /** Settings built from the spawns added to it (the mod adds none). */
    public static class Builder {
        /**
         * Always gives settings with no spawners, since this stub's builder takes no spawns; the
         * game's builder returns the spawns added through addSpawn.
         */
        public MobSpawnSettings build() { return new MobSpawnSettings(Map.of()); }
    }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        public static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(d -> d.type),
                Weight.CODEC.fieldOf("weight").forGetter(SpawnerData::getWeight),
                Codec.INT.fieldOf("minCount").forGetter(d -> d.minCount),
                Codec.INT.fieldOf("maxCount").forGetter(d -> d.maxCount)
        ).apply(i, SpawnerData::new));

        public final EntityType<?> type;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) { this(type, Weight.of(weight), minCount, maxCount); }

        public SpawnerData(EntityType<?> type, Weight weight, int minCount, int maxCount) {
            super(weight);
            this.type = type;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }
}
