/*
 * A candle block with a single wick that always carries a tracked block entity and reports itself
 * as the focus-candle kind. This class supplies the wick position and the outline, and passes both
 * to the shared candle superclass.
 */
package dev.privera.block;

import com.mojang.serialization.MapCodec;

import dev.privera.blockentity.TrackedBlockEntity;
import dev.privera.blockentity.TrackedBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Vela de foco: uma vela com pavio único e entidade rastreada.
 */
public class FocusCandleBlock extends CandleBlock implements EntityBlock, TrackedBlockEntity.TrackedKind {
    public static final MapCodec<FocusCandleBlock> CODEC = simpleCodec(FocusCandleBlock::new);

    /**
     * There is one wick, placed at the horizontal centre of the block.
     */
    private static final List<Vec3> WICK = List.of(new Vec3(0.5, 0.6875, 0.5));
    /**
     * The outline is a 10×1×10-pixel base plate under a 5×9×5-pixel stem, both centred, so it
     * reaches 10 pixels high.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(3, 0, 3, 13, 1, 13),
            Block.box(5.5, 1, 5.5, 10.5, 10, 10.5));

    public FocusCandleBlock(BlockBehaviour.Properties properties) {
        super(properties, WICK, SHAPE);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every state gets a tracked entity, whether lit or not.
        return new TrackedBlockEntity(pos, state);
    }

    @Override
    public TrackedBlocks.Kind trackedKind(BlockState state) {
        return TrackedBlocks.Kind.FOCUS_CANDLE;
    }
}
