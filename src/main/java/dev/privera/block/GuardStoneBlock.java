/*
 * A stone block whose consecrated flag is set once, at placement, from a data component on the
 * item in hand. Only consecrated stones get a tracked block entity of the guard-stone kind. Only
 * consecrated stones emit rising coloured particles on the client.
 */
package dev.privera.block;

import com.mojang.serialization.MapCodec;

import dev.privera.blockentity.TrackedBlockEntity;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.item.ModDataComponents;
import dev.privera.registry.MagicParticleOptions;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

import org.joml.Vector3f;

/**
 * Pedra de guarda: fica consagrada quando colocada a partir de um item consagrado. Consagrada, tem entidade rastreada
 * e solta partículas.
 */
public class GuardStoneBlock extends Block implements EntityBlock, TrackedBlockEntity.TrackedKind {
    public static final MapCodec<GuardStoneBlock> CODEC = simpleCodec(GuardStoneBlock::new);
    /**
     * The flag is stored in the block state under the key consagrada, so saved worlds and
     * blockstate files use that name.
     */
    public static final BooleanProperty CONSECRATED = BooleanProperty.create("consagrada");

    public GuardStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CONSECRATED, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CONSECRATED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // An item without the component gives null, and TRUE.equals(null) is false, so such a
        // stone is placed unconsecrated.
        boolean consecrated = Boolean.TRUE.equals(context.getItemInHand().get(ModDataComponents.CONSECRATED.get()));
        return defaultBlockState().setValue(CONSECRATED, consecrated);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returning null means an unconsecrated stone has no block entity at all and so is never
        // tracked.
        return state.getValue(CONSECRATED) ? new TrackedBlockEntity(pos, state) : null;
    }

    @Override
    public TrackedBlocks.Kind trackedKind(BlockState state) {
        return TrackedBlocks.Kind.GUARD_STONE;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // This runs per client animation tick, and nextInt(3) == 0 lets about one call in three
        // spawn a particle.
        if (state.getValue(CONSECRATED) && random.nextInt(3) == 0) {
            // The particle appears at a random x and z just above the top face (y + 1.05) and
            // drifts straight up at 0.02 per tick.
            level.addParticle(new MagicParticleOptions(new Vector3f(0.19F, 0.72F, 0.78F), 1.0F),
                    pos.getX() + random.nextDouble(), pos.getY() + 1.05, pos.getZ() + random.nextDouble(),
                    0.0, 0.02, 0.0);
        }
    }
}
