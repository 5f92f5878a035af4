package dev.privera.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Posição da leitura (Provação da Divinação): a carta posta no lugar certo fica aqui, à mostra. */
public class ReadingSlotBlockEntity extends HeldItemBlockEntity {

    public ReadingSlotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.READING_SLOT.get(), pos, state);
    }
}
