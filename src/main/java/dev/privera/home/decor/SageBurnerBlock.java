/*
 * Runs a burner dish whose LIT state drives smoke particles, with a server-only ticker and a block
 * entity that does the lighting and the reports. A server-side click holding the sage bundle item
 * calls light, and one bundle is spent only when light returns true and the player is not in
 * instant-build. Any other click, an empty hand included, calls report for that player. While LIT
 * is true, each client animation tick adds one rising smoke particle over the dish.
 */
package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * O defumador de sálvia: um Maço de Sálvia o acende (ver {@link SageBurnerBlockEntity}); o clique
 * sem o maço diz quanto ainda queima. Aceso, fumega.
 */
public class SageBurnerBlock extends Block implements EntityBlock {
    public static final MapCodec<SageBurnerBlock> CODEC = simpleCodec(SageBurnerBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /** The clay dish. */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 4, 13);

    public SageBurnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts unlit; only LIT is stored in the state.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // One flat box four pixels high, the same for every placement.
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SageBurnerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client or for another block entity type, so the cast below
        // always meets a SageBurnerBlockEntity.
        if (level.isClientSide || type != HomeBlockEntities.SAGE_BURNER.get()) return null;
        return (l, p, s, be) -> SageBurnerBlockEntity.serverTick(l, p, s, (SageBurnerBlockEntity) be);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A missing or foreign block entity passes the click on.
        if (!(level.getBlockEntity(pos) instanceof SageBurnerBlockEntity burner)) return InteractionResult.PASS;
        // The client only reports success; lighting happens on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        ItemStack hand = player.getMainHandItem();
        // Only the registered bundle item lights the dish; every other item goes to report
        // instead.
        if (hand.is(HomeItems.MACO_DE_SALVIA.get())) {
            // One bundle per lighting.
            if (burner.light(player) && !player.getAbilities().instabuild) hand.shrink(1);
        } else {
            burner.report(player);
        }
        // CONSUME is returned on both paths, lit or not.
        return InteractionResult.CONSUME;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Unlit dishes return before any smoke. The particle's x and z fall between 0.4 and 0.6
        // (the centre plus or minus 0.1), its y is 0.3, just above the dish's 0.25 rim, and it
        // moves only upward at 0.03.
        if (!state.getValue(LIT)) return;
        // A thin column of sage smoke over the dish.
        level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.4 + random.nextDouble() * 0.2, pos.getY() + 0.3,
                pos.getZ() + 0.4 + random.nextDouble() * 0.2, 0.0, 0.03, 0.0);
    }
}
