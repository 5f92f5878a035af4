// Host stand-in, not the real StructurePlacement: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Which chunks a structure set may start in. */
public abstract class StructurePlacement {
    private static final Map<ResourceLocation, MapCodec<? extends StructurePlacement>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("random_spread"), RandomSpreadStructurePlacement.CODEC);
    public static final Codec<StructurePlacement> CODEC = ResourceLocation.CODEC.dispatch(
            p -> TYPES.entrySet().stream().filter(e -> e.getValue() == p.codec()).findFirst().orElseThrow().getKey(), TYPES::get);

    protected abstract MapCodec<? extends StructurePlacement> codec();

    /** Whether a structure of the set may start in the chunk, for the world seed. */
    public abstract boolean isPlacementChunk(long seed, int chunkX, int chunkZ);
}
