// Host stand-in, not the real TorchBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's torch, this stub takes no particle type and needs no support below it.
 */
public class TorchBlock extends Block {
    public static final MapCodec<TorchBlock> CODEC = simpleCodec(TorchBlock::new);

    public TorchBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends TorchBlock> codec() { return CODEC; }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Block.box(6, 0, 6, 10, 10, 10); }
}
