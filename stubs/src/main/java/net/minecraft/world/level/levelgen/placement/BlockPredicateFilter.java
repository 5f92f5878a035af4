// Host stand-in, not the real BlockPredicateFilter: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Keeps the position when the block there is one of the listed blocks (the game's matching_blocks predicate). */
public class BlockPredicateFilter extends PlacementModifier {
    private record Predicate(String type, List<Block> blocks) {
        static final Codec<Predicate> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Predicate::type),
                BuiltInRegistries.BLOCK.byNameCodec().listOf().fieldOf("blocks").forGetter(Predicate::blocks)
        ).apply(i, Predicate::new));
    }

    public static final MapCodec<BlockPredicateFilter> CODEC = Predicate.CODEC.fieldOf("predicate").xmap(p -> new BlockPredicateFilter(p.blocks), f -> new Predicate("minecraft:matching_blocks", f.blocks));
    private final List<Block> blocks;

    private BlockPredicateFilter(List<Block> blocks) { this.blocks = blocks; }

    /** Only where the block is the given one (air: only in empty spots). */
    public static BlockPredicateFilter matchingBlocks(Block block) { return new BlockPredicateFilter(List.of(block)); }

    @Override protected MapCodec<? extends PlacementModifier> codec() { return CODEC; }

    @Override public Stream<BlockPos> getPositions(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        return blocks.stream().anyMatch(b -> level.getBlockState(pos).is(b)) ? Stream.of(pos) : Stream.empty();
    }
}
