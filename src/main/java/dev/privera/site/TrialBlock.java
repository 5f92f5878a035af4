/*
 * A block that stores which trial it belongs to and starts that trial when clicked, with a boolean
 * WON state that begins false. On the server, clicks are passed to the TrialBlockEntity at the
 * clicked position, while the client just reports success. Only server levels get a ticker, and
 * only for the trial block-entity type. That ticker runs TrialBlockEntity.serverTick.
 */
package dev.privera.site;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Pedra de prova (Vigília, Cripta, Tenda do Coven): o clique começa a provação do lugar, que a
 * {@link TrialBlockEntity} conduz. Vencida, a pedra acende ({@link #WON}).
 */
public class TrialBlock extends Block implements EntityBlock {
    /**
     * Serializes the trial under the key "trial" alongside the block properties, so each
     * registered trial block round-trips with its own trial.
     */
    public static final MapCodec<TrialBlock> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Trial.CODEC.fieldOf("trial").forGetter(TrialBlock::trial),
            propertiesCodec()
    ).apply(inst, TrialBlock::new));

    public static final BooleanProperty WON = BooleanProperty.create("vencida");

    private final Trial trial;

    public TrialBlock(Trial trial, BlockBehaviour.Properties properties) {
        super(properties);
        this.trial = trial;
        // Every trial block starts as not won. WON is already part of the state definition here
        // because createBlockStateDefinition runs during the super constructor.
        registerDefaultState(stateDefinition.any().setValue(WON, false));
    }

    public Trial trial() {
        return trial;
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WON);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrialBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The type check is what makes the cast in the lambda below hold. A null result means no
        // ticking on the client.
        if (level.isClientSide || type != SiteRegistry.TRIAL_BE.get()) return null;
        return (l, p, s, be) -> TrialBlockEntity.serverTick(l, p, s, (TrialBlockEntity) be);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // Both checks must pass: the level has to be a ServerLevel for interact, and the block
        // entity must be present at pos.
        if (level instanceof ServerLevel sl && level.getBlockEntity(pos) instanceof TrialBlockEntity be) {
            be.interact(sl, player);
        }
        // CONSUME is returned even when no TrialBlockEntity was found, so the click is still used
        // up.
        return InteractionResult.CONSUME;
    }
}
