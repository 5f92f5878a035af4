// Host stand-in, not the real StandingAndWallBlockItem: the vanilla torches and skulls among the mod's items.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Places the standing block on a floor, or the wall block against a side. */
public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        BY_BLOCK.put(wallBlock, this);
    }

    @Nullable @Override protected BlockState getPlacementState(BlockPlaceContext context) {
        boolean wall = context.getClickedFace().getAxis().isHorizontal();
        BlockState state = (wall ? wallBlock : getBlock()).getStateForPlacement(context);
        if (state == null && wall) state = getBlock().getStateForPlacement(context);
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }
}
