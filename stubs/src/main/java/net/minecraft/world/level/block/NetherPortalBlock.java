// Host stand-in, not the real NetherPortalBlock: the block a lit obsidian frame fills, along the frame's horizontal axis.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * No teleporting, spawning or breaking when the frame changes: Minecraft's portal block does all
 * three, and this one only holds its axis.
 */
public class NetherPortalBlock extends Block {
    public static final MapCodec<NetherPortalBlock> CODEC = simpleCodec(NetherPortalBlock::new);
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /** The largest inside of a frame, each way. */
    private static final int MAX = 21;

    public NetherPortalBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override protected MapCodec<? extends NetherPortalBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    /**
     * The inside of the empty portal frame around pos along the axis (the game's PortalShape): obsidian around
     * 2 wide and 3 high up to 21 by 21 blocks of air or fire (corners not needed); empty when there is none.
     */
    static List<BlockPos> findEmptyFrame(Level level, BlockPos pos, Direction.Axis axis) {
        Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH, left = right.getOpposite();
        BlockPos corner = pos;
        for (int i = 0; i < MAX && empty(level, corner.below()); i++) corner = corner.below();
        for (int i = 0; i < MAX && empty(level, corner.relative(left)) && obsidian(level, corner.relative(left).below()); i++)
            corner = corner.relative(left);
        int width = 0;
        while (width <= MAX && empty(level, corner.relative(right, width)) && obsidian(level, corner.relative(right, width).below())) width++;
        if (width < 2 || width > MAX || !obsidian(level, corner.relative(left)) || !obsidian(level, corner.relative(right, width))) return List.of();
        int height = 0;
        rows:
        for (; height <= MAX; height++) {
            for (int i = 0; i < width; i++) if (!empty(level, corner.relative(right, i).above(height))) break rows;
            if (!obsidian(level, corner.relative(left).above(height)) || !obsidian(level, corner.relative(right, width).above(height))) break;
        }
        if (height < 3 || height > MAX) return List.of();
        for (int i = 0; i < width; i++) if (!obsidian(level, corner.relative(right, i).above(height))) return List.of();
        List<BlockPos> inside = new ArrayList<>();
        for (int y = 0; y < height; y++) for (int i = 0; i < width; i++) inside.add(corner.relative(right, i).above(y));
        return inside;
    }

    private static boolean empty(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Portal blocks do not count as empty here, unlike Minecraft's portal shape, which also
        // accepts existing portal blocks inside a frame.
        return state.isAir() || state.getBlock() instanceof BaseFireBlock;
    }

    private static boolean obsidian(Level level, BlockPos pos) { return level.getBlockState(pos).is(Blocks.OBSIDIAN); }
}
