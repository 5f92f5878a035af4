package dev.privera.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Sal consagrado espalhado no chão: uma camada de um pixel, que se atravessa (ver ModBlocks). */
public class SaltBlock extends Block {
    public static final MapCodec<SaltBlock> CODEC = simpleCodec(SaltBlock::new);

    /** One pixel high, the same layer the model draws. */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    public SaltBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }
}
