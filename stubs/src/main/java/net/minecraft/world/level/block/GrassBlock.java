// Host stand-in, not the real GrassBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class GrassBlock extends Block implements BonemealableBlock {
    public static final MapCodec<GrassBlock> CODEC = simpleCodec(GrassBlock::new);

    public GrassBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends GrassBlock> codec() { return CODEC; }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return level.getBlockState(pos.above()).isAir(); }

    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    /** Bone meal: short grass sprouts on the grass blocks around with open air above. */
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        for (int i = 0; i < 32; i++) {
            BlockPos at = pos.offset(random.nextInt(7) - 3, 1, random.nextInt(7) - 3);
            if (level.getBlockState(at.below()).is(this) && level.getBlockState(at).isAir()) {
                level.setBlock(at, Blocks.SHORT_GRASS.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }
}
