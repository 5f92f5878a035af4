// Host stand-in, not the real RandomSpreadStructurePlacement: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

/** One start per grid cell of spacing chunks, at a seeded random offset that keeps separation from the cell's far edge. */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(p -> p.spacing),
            Codec.intRange(0, 4096).fieldOf("separation").forGetter(p -> p.separation),
            RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(p -> p.spreadType),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(p -> p.salt)
    ).apply(i, RandomSpreadStructurePlacement::new));
    private final int spacing, separation, salt;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        if (spacing <= separation) throw new IllegalArgumentException("Spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
        this.salt = salt;
    }

    @Override protected MapCodec<? extends StructurePlacement> codec() { return CODEC; }

    /** The chunk of the grid cell holding (chunkX, chunkZ) where a start may be. */
    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing), cellZ = Math.floorDiv(chunkZ, spacing);
        RandomSource random = RandomSource.create(cellX * 341873128712L + cellZ * 132897987541L + seed + salt);
        int range = spacing - separation;
        int dx = spreadType == RandomSpreadType.LINEAR ? random.nextInt(range) : (random.nextInt(range) + random.nextInt(range)) / 2;
        int dz = spreadType == RandomSpreadType.LINEAR ? random.nextInt(range) : (random.nextInt(range) + random.nextInt(range)) / 2;
        return new ChunkPos(cellX * spacing + dx, cellZ * spacing + dz);
    }

    @Override public boolean isPlacementChunk(long seed, int chunkX, int chunkZ) {
        ChunkPos p = getPotentialStructureChunk(seed, chunkX, chunkZ);
        return p.x == chunkX && p.z == chunkZ;
    }
}
