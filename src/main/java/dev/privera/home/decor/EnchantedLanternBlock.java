/*
 * Runs a lantern block with two state properties, its horizontal facing and which of four carved
 * faces shows, and backs it with a block entity. Placement turns the lantern toward the placer. An
 * empty-handed click on the server steps the face to the next value, saves the new state with a
 * full update and plays the carving sound.
 */
package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A lanterna de abóbora encantada: luz cheia, e o Espectro de Salem foge dela (ela se anota em
 * {@link dev.privera.home.HomeTracked} enquanto carregada). O clique troca a cara entalhada.
 */
public class EnchantedLanternBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<EnchantedLanternBlock> CODEC = simpleCodec(EnchantedLanternBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /** Which of the four carved faces shows. */
    public static final IntegerProperty FACE = IntegerProperty.create("cara", 0, 3);

    public EnchantedLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts facing NORTH with face 0; placement then sets the facing, and clicks set the
        // face.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FACE, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or setting them on the default state in the
        // constructor would throw.
        builder.add(FACING, FACE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The carved face looks at whoever places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnchantedLanternBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; the face changes on the server, and the full update
        // carries it to clients.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The faces come round in order, 3 back to 0.
        level.setBlock(pos, state.setValue(FACE, (state.getValue(FACE) + 1) % 4), Block.UPDATE_ALL);
        // Volume 0.6 and pitch 1.2; a null player sends the sound to everyone in range, the
        // clicker included.
        level.playSound(null, pos, SoundEvents.PUMPKIN_CARVE, SoundSource.BLOCKS, 0.6F, 1.2F);
        // CONSUME is returned after every face change.
        return InteractionResult.CONSUME;
    }
}
