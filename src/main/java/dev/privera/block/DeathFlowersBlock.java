package dev.privera.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Flores da Morte: brotam nos passos d'A Morte e murcham sozinhas. São um {@link TemporaryBlock}:
 * quem as planta passa o tempo em {@link TemporaryBlock#place}.
 */
public class DeathFlowersBlock extends TemporaryBlock {
    public static final MapCodec<DeathFlowersBlock> CODEC = simpleCodec(DeathFlowersBlock::new);

    /** A low tuft, like the vanilla flowers. */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 10, 13);

    public DeathFlowersBlock(BlockBehaviour.Properties properties) {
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
