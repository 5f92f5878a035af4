// Host stand-in, not the real MossBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class MossBlock extends Block implements BonemealableBlock {
    public static final MapCodec<MossBlock> CODEC = simpleCodec(MossBlock::new);

    public MossBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends MossBlock> codec() { return CODEC; }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return level.getBlockState(pos.above()).isAir(); }

    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    /** Bone meal: moss spreads over the stone and dirt around, with carpets on some of it. */
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // A fixed 5 by 3 by 5 box that turns only stone, dirt and grass blocks to moss; Minecraft
        // runs its moss patch feature instead, with a block tag and more kinds of plants.
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-2, -1, -2), pos.offset(2, 1, 2))) {
            BlockState s = level.getBlockState(at);
            if ((s.is(Blocks.STONE) || s.is(Blocks.DIRT) || s.is(Blocks.GRASS_BLOCK)) && level.getBlockState(at.above()).isAir()) {
                level.setBlock(at.immutable(), defaultBlockState(), Block.UPDATE_ALL);
                if (random.nextInt(4) == 0) level.setBlock(at.above(), Blocks.MOSS_CARPET.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }
}
