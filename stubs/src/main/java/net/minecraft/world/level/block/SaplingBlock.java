// Host stand-in, not the real SaplingBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SaplingBlock extends BushBlock implements BonemealableBlock {
    public static final MapCodec<SaplingBlock> CODEC = simpleCodec(SaplingBlock::new);
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public SaplingBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SaplingBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
    }

    @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // There is no light check here; Minecraft also needs a light level of at least 9 above the
        // sapling before this roll.
        if (random.nextInt(7) == 0) advanceTree(level, pos, state, random);
    }

    /** The first call readies the sapling; the next grows it into a plain oak: a log trunk under a leaf crown. */
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.setValue(STAGE, 1), Block.UPDATE_CLIENTS);
            return;
        }
        // Always this fixed oak shape; Minecraft grows the sapling's own kind of tree through its
        // tree grower and features instead.
        int height = 4 + random.nextInt(3);
        for (int y = 1; y <= height; y++) if (!level.getBlockState(pos.above(y)).canBeReplaced()) return;
        for (int y = height - 2; y <= height + 1; y++) {
            int r = y > height - 1 ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos leaf = pos.offset(dx, y, dz);
                    if (level.getBlockState(leaf).canBeReplaced()) level.setBlock(leaf, Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        for (int y = 0; y < height; y++) level.setBlock(pos.above(y), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return true; }

    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.nextFloat() < 0.45F; }

    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { advanceTree(level, pos, state, random); }
}
