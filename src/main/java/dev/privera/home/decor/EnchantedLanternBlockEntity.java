/*
 * Adds its position under the LANTERN kind to HomeTracked for its level when it loads, on
 * whichever side that happens, and takes it out again on removal. Both calls are skipped while
 * level is null, and the class saves no data.
 */
package dev.privera.home.decor;

import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeTracked;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Registers itself with HomeTracked while loaded. All state is the blockstate. */
public class EnchantedLanternBlockEntity extends BlockEntity {
    public EnchantedLanternBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.LANTERN.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null)
            HomeTracked.add(level, HomeTracked.Kind.LANTERN, worldPosition);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null)
            HomeTracked.remove(level, HomeTracked.Kind.LANTERN, worldPosition);
    }
}
