package dev.privera.home.decor;

import dev.privera.home.HomeBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Keeps the POWER blockstate in sync with HourglassBlock.power. */
public class HourglassBlockEntity extends BlockEntity {
    public HourglassBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.HOURGLASS.get(), pos, state);
    }

    /** Recompute the output. Returns the new power. */
    public int update() {
        if (level == null) return 0;
        int power = HourglassBlock.power(level);
        BlockState state = getBlockState();
        // Writes only when the power changes, which avoids redundant updates; UPDATE_ALL notifies
        // neighbours and clients of the new power.
        if (state.getValue(HourglassBlock.POWER) != power) {
            level.setBlock(worldPosition, state.setValue(HourglassBlock.POWER, power), Block.UPDATE_ALL);
        }
        return power;
    }

    /**
     * Keyed to game time, so every hourglass checks on the same tick, and a change can show up to
     * 19 ticks late.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, HourglassBlockEntity be) {
        // re-check once every 20 ticks
        if (level.getGameTime() % 20L == 0L) be.update();
    }
}
