// Host stand-in, not the real AbstractSkullBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractSkullBlock extends BaseEntityBlock {
    protected AbstractSkullBlock(Properties properties) {
        super(properties);
    }

    @Override protected abstract MapCodec<? extends AbstractSkullBlock> codec();

    /** This block entity is not among the stand-in's: the block keeps none. */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }
}
