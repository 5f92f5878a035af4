// Host stand-in, not the real StructureSpawnOverride: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.level.biome.MobSpawnSettings;

/** The spawns that replace the biome's inside a structure (its pieces, or its whole box). */
public record StructureSpawnOverride(BoundingBoxType boundingBox, WeightedRandomList<MobSpawnSettings.SpawnerData> spawns) {
    public static final Codec<StructureSpawnOverride> CODEC = RecordCodecBuilder.create(i -> i.group(
            BoundingBoxType.CODEC.fieldOf("bounding_box").forGetter(StructureSpawnOverride::boundingBox),
            WeightedRandomList.codec(MobSpawnSettings.SpawnerData.CODEC).fieldOf("spawns").forGetter(StructureSpawnOverride::spawns)
    ).apply(i, StructureSpawnOverride::new));

    public static enum BoundingBoxType implements net.minecraft.util.StringRepresentable {
        PIECE, STRUCTURE;

        public static final Codec<BoundingBoxType> CODEC = net.minecraft.util.StringRepresentable.fromEnum(BoundingBoxType::values);

        @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
