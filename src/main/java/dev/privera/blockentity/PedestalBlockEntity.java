package dev.privera.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Pedestal: guarda um item, salvo com o bloco e mostrado no cliente. */
public class PedestalBlockEntity extends HeldItemBlockEntity {

    public PedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PEDESTAL.get(), pos, state);
    }
}
