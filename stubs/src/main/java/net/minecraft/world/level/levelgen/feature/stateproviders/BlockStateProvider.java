// Host stand-in, not the real BlockStateProvider: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The block state a feature places; the stand-in has the simple provider: always one state. */
public abstract class BlockStateProvider {
    public static final Codec<BlockStateProvider> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(p -> "minecraft:simple_state_provider"),
            BlockState.CODEC.fieldOf("state").forGetter(p -> ((Simple) p).state)
    ).apply(i, (type, state) -> new Simple(state)));

    public static BlockStateProvider simple(Block block) { return new Simple(block.defaultBlockState()); }

    public abstract BlockState getState(RandomSource random, BlockPos pos);

    private static final class Simple extends BlockStateProvider {
        private final BlockState state;

        Simple(BlockState state) { this.state = state; }

        @Override public BlockState getState(RandomSource random, BlockPos pos) { return state; }
    }
}
