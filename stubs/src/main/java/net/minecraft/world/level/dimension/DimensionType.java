// Host stand-in, not the real DimensionType: only what the mod calls, written from its calls.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.OptionalLong;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;

/** A dimension's shape and sky: height range, fixed time, sky light, ceiling. */
public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural,
        double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks, int minY, int height, int logicalHeight,
        TagKey<Block> infiniburn, ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings) {
    private record Sky(Optional<Long> fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural,
            double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks) {
        static final MapCodec<Sky> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.LONG.optionalFieldOf("fixed_time").forGetter(Sky::fixedTime),
                Codec.BOOL.fieldOf("has_skylight").forGetter(Sky::hasSkyLight),
                Codec.BOOL.fieldOf("has_ceiling").forGetter(Sky::hasCeiling),
                Codec.BOOL.fieldOf("ultrawarm").forGetter(Sky::ultraWarm),
                Codec.BOOL.fieldOf("natural").forGetter(Sky::natural),
                Codec.doubleRange(1.0E-5, 3.0E7).fieldOf("coordinate_scale").forGetter(Sky::coordinateScale),
                Codec.BOOL.fieldOf("bed_works").forGetter(Sky::bedWorks),
                Codec.BOOL.fieldOf("respawn_anchor_works").forGetter(Sky::respawnAnchorWorks)
        ).apply(i, Sky::new));
    }

    /** A block tag written as "#namespace:path". */
    private static final Codec<TagKey<Block>> BLOCK_TAG = Codec.STRING.comapFlatMap(
            s -> s.startsWith("#") ? ResourceLocation.read(s.substring(1)).map(id -> TagKey.create(Registries.BLOCK, id))
                    : com.mojang.serialization.DataResult.error(() -> "Not a tag: " + s),
            t -> "#" + t.location());
    /**
     * Minecraft's DimensionType also rejects some values that this stub decodes without a check: a
     * height or min_y that is not a multiple of 16, a logical_height above height, and a min_y
     * plus height beyond 2032.
     */
    public static final Codec<DimensionType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Sky.CODEC.forGetter(d -> new Sky(d.fixedTime.isPresent() ? Optional.of(d.fixedTime.getAsLong()) : Optional.empty(), d.hasSkyLight,
                    d.hasCeiling, d.ultraWarm, d.natural, d.coordinateScale, d.bedWorks, d.respawnAnchorWorks)),
            Codec.intRange(-2032, 2031).fieldOf("min_y").forGetter(DimensionType::minY),
            Codec.intRange(16, 4064).fieldOf("height").forGetter(DimensionType::height),
            Codec.intRange(0, 4064).fieldOf("logical_height").forGetter(DimensionType::logicalHeight),
            BLOCK_TAG.fieldOf("infiniburn").forGetter(DimensionType::infiniburn),
            ResourceLocation.CODEC.fieldOf("effects").forGetter(DimensionType::effectsLocation),
            Codec.FLOAT.fieldOf("ambient_light").forGetter(DimensionType::ambientLight),
            MonsterSettings.CODEC.forGetter(DimensionType::monsterSettings)
    ).apply(i, (sky, minY, height, logical, infiniburn, effects, ambient, monsters) -> new DimensionType(
            sky.fixedTime.map(OptionalLong::of).orElse(OptionalLong.empty()), sky.hasSkyLight, sky.hasCeiling, sky.ultraWarm, sky.natural,
            sky.coordinateScale, sky.bedWorks, sky.respawnAnchorWorks, minY, height, logical, infiniburn, effects, ambient, monsters)));
    public static final Codec<Holder<DimensionType>> CODEC = RegistryFileCodec.create(Registries.DIMENSION_TYPE, DIRECT_CODEC);

    public boolean hasFixedTime() { return fixedTime.isPresent(); }

    /** The sun's angle as a fraction of the day (0 at noon, 0.5 at midnight), from the fixed time if any, else the day time. */
    public float timeOfDay(long dayTime) {
        double d = frac(fixedTime.orElse(dayTime) / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    public int moonPhase(long dayTime) { return (int) (Math.floorMod(dayTime / 24000L, 8L)); }

    private static double frac(double v) { return v - Math.floor(v); }

    public record MonsterSettings(boolean piglinSafe, boolean hasRaids, IntProvider monsterSpawnLightTest, int monsterSpawnBlockLightLimit) {
        public static final MapCodec<MonsterSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.fieldOf("piglin_safe").forGetter(MonsterSettings::piglinSafe),
                Codec.BOOL.fieldOf("has_raids").forGetter(MonsterSettings::hasRaids),
                IntProvider.codec(0, 15).fieldOf("monster_spawn_light_level").forGetter(MonsterSettings::monsterSpawnLightTest),
                Codec.intRange(0, 15).fieldOf("monster_spawn_block_light_limit").forGetter(MonsterSettings::monsterSpawnBlockLightLimit)
        ).apply(i, MonsterSettings::new));
    }
}
