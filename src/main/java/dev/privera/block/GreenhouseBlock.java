/*
 * Defines the greenhouse block, which holds no state of its own: each placed block gets a
 * GreenhouseBlockEntity, and on the server the ticker hands that entity to its static serverTick
 * every tick, where the boost logic lives.
 */
package dev.privera.block;

import com.mojang.serialization.MapCodec;

import dev.privera.blockentity.GreenhouseBlockEntity;
import dev.privera.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Estufa Ritual: o bloco da {@link GreenhouseBlockEntity}, que acelera o crescimento à volta. */
public class GreenhouseBlock extends Block implements EntityBlock {
    /**
     * Built from block properties alone, since the block carries no extra fields to encode.
     */
    public static final MapCodec<GreenhouseBlock> CODEC = simpleCodec(GreenhouseBlock::new);

    public GreenhouseBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GreenhouseBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The boost is server work; the client has nothing to tick.
        if (level.isClientSide || type != ModBlockEntities.GREENHOUSE.get()) return null;
        // The cast is sound because the check above returns null for any other block entity type,
        // so this ticker only ever receives greenhouse entities.
        return (l, p, s, be) -> GreenhouseBlockEntity.serverTick(l, p, s, (GreenhouseBlockEntity) be);
    }
}
