// Host stand-in, not the real BambooStalkBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class BambooStalkBlock extends Block implements BonemealableBlock {
    public static final MapCodec<BambooStalkBlock> CODEC = simpleCodec(BambooStalkBlock::new);

    public BambooStalkBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends BambooStalkBlock> codec() { return CODEC; }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return level.getBlockState(pos.above()).isAir(); }

    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    /** Bone meal: the stalk grows one block. */
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Puts one default stalk right above pos, even below the top; the game grows the stalk's
        // top by one or two blocks.
        level.setBlock(pos.above(), defaultBlockState(), Block.UPDATE_ALL);
    }
}
