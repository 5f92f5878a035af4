package dev.privera.blockentity;

import dev.privera.ability.green.GrowthBoost;
import dev.privera.config.PriveraConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Estufa Ritual — acelera o crescimento numa área. De 20 em 20 ticks aplica o
 * {@link GrowthBoost}; o total acumulado fica como leitura.
 */
public class GreenhouseBlockEntity extends TrackedBlockEntity {

    public static final int INTERVAL = 20;

    /**
     * Kept only in memory: neither this class nor TrackedBlockEntity writes it to NBT, so it
     * starts again at zero after a reload.
     */
    private long boosted;

    public GreenhouseBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GREENHOUSE.get(), pos, state, TrackedBlocks.Kind.GREENHOUSE);
    }

    /** Total acumulado devolvido pelo {@link GrowthBoost} até agora (leitura). */
    public long boosted() {
        return boosted;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GreenhouseBlockEntity be) {
        // Runs on the server only, on game ticks divisible by INTERVAL. INTERVAL is also passed to
        // GrowthBoost.apply, so changing it changes both the cadence and that argument.
        if (!(level instanceof ServerLevel sl) || level.getGameTime() % INTERVAL != 0) {
            return;
        }
        be.boosted += GrowthBoost.apply(
                sl,
                pos,
                PriveraConfig.GADGET_GREENHOUSE_RADIUS.v(),
                PriveraConfig.GADGET_GREENHOUSE_MULT.v(),
                INTERVAL,
                sl.random);
    }
}
