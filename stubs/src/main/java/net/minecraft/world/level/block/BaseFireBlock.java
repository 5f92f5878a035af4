// Host stand-in, not the real BaseFireBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.EventHooks;

public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock(Properties properties) {
        super(properties);
    }

    @Override protected abstract MapCodec<? extends BaseFireBlock> codec();

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Block.box(0, 0, 0, 16, 1, 16); }

    /**
     * Fire lit inside an empty obsidian frame, in the overworld or the nether, fills the frame with a nether
     * portal (along x, else z), unless a listener cancels BlockEvent.PortalSpawnEvent.
     */
    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (oldState.is(state.getBlock()) || !level.dimension().equals(Level.OVERWORLD) && !level.dimension().equals(Level.NETHER)) return;
        for (Direction.Axis axis : new Direction.Axis[] {Direction.Axis.X, Direction.Axis.Z}) {
            List<BlockPos> inside = NetherPortalBlock.findEmptyFrame(level, pos, axis);
            if (inside.isEmpty()) continue;
            if (EventHooks.onTrySpawnPortal(level, pos)) return;
            BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState().setValue(NetherPortalBlock.AXIS, axis);
            for (BlockPos p : inside) level.setBlock(p, portal, 18);
            return;
        }
    }

    /** Standing in fire sets an entity alight. */
    @Override protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) { entity.igniteForSeconds(8.0F); }
}
