// Host stand-in, not the real BlockAccessor: only what the mod calls, written from its calls.
package snownee.jade.api;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor extends Accessor<net.minecraft.world.phys.BlockHitResult> {
    BlockState getBlockState();

    default Block getBlock() {
        return getBlockState().getBlock();
    }

    @Nullable
    BlockEntity getBlockEntity();

    default BlockPos getPosition() {
        return getHitResult().getBlockPos();
    }
}
