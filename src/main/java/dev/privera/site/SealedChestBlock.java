/*
 * Builds a facing chest whose SEALED state property gates every interaction. While it is set, a
 * click only shows a message and plays the locked sound, and mining makes no progress. unseal
 * clears the property with sound and particles and reports whether there was a seal to break. Once
 * clear, a click opens the SealedChestBlockEntity menu, mining proceeds normally and replacing the
 * block drops the container's contents. Nothing in this class sets the seal; hand-placed chests
 * start unsealed.
 */
package dev.privera.site;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Arca Selada: o baú que guarda o prêmio de um lugar com provação. Selada, não
 * abre, não quebra e nenhum funil a esvazia; vencida a provação, a
 * {@link TrialBlockEntity} a abre. Posta por uma bruxa, é um baú comum.
 */
public class SealedChestBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<SealedChestBlock> CODEC = simpleCodec(SealedChestBlock::new);
    public static final BooleanProperty SEALED = BooleanProperty.create("selada");

    public SealedChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed by hand it is unsealed; the site builder seals it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(SEALED, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING and SEALED must both be registered for the constructor's default state to set
        // them.
        builder.add(FACING, SEALED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the placing player, so one looking north places a chest facing south;
        // SEALED keeps its default false.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /** Se o estado é uma Arca ainda selada. */
    public static boolean isSealed(BlockState state) {
        // The block check comes first, so SEALED is never read from a state that lacks the
        // property.
        return state.getBlock() instanceof SealedChestBlock && state.getValue(SEALED);
    }

    /** Rompe o selo. True se havia selo para romper. */
    public static boolean unseal(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // An open chest or a different block returns false with no sound or particles, so repeat
        // calls do nothing.
        if (!isSealed(state)) return false;
        // UPDATE_ALL notifies neighbours and sends the new state to clients.
        level.setBlock(pos, state.setValue(SEALED, false), Block.UPDATE_ALL);
        // A null player plays the sound for every nearby player.
        level.playSound(null, pos, SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 1.0F, 0.8F);
        // Particles are only sent from a server level; on any other level the seal still breaks,
        // just without them.
        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    30, 0.4, 0.4, 0.4, 0.5);
        }
        return true;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SealedChestBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success and leaves the message, sound and menu to the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (state.getValue(SEALED)) {
            player.displayClientMessage(Component.translatable("site.privera.arca.sealed"), true);
            level.playSound(null, pos, SoundEvents.CHEST_LOCKED, SoundSource.BLOCKS, 1.0F, 1.0F);
            // Consumed while sealed, so the click goes no further.
            return InteractionResult.CONSUME;
        }
        // With no matching block entity the click is still consumed, but no menu opens.
        if (level.getBlockEntity(pos) instanceof SealedChestBlockEntity chest) {
            player.openMenu(chest);
        }
        return InteractionResult.CONSUME;
    }

    /** Selada, nada a quebra. */
    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // While sealed, mining progress stays at 0 for every player and tool; unsealed it uses the
        // block's normal progress.
        return state.getValue(SEALED) ? 0.0F : super.getDestroyProgress(state, player, level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only replacement by another block drops items, so the SEALED change made by unseal keeps
        // the contents in place.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof SealedChestBlockEntity chest) {
            // Drops whatever the container holds at this position.
            Containers.dropContents(level, pos, chest);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
