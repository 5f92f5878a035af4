package dev.privera.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.blockentity.ReadingSlotBlockEntity;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Os blocos do Caminho das Bruxas que têm comportamento próprio (ver {@link ModBlocks}). */
public final class RoadBlocks {

    private RoadBlocks() {}

    /**
     * A lama movediça: quem pisa nela afunda devagar, e o poço por baixo derruba nos Túneis.
     * Não tem colisão; prende e freia quem está dentro.
     */
    public static class Quicksand extends Block {
        public static final MapCodec<Quicksand> CODEC = simpleCodec(Quicksand::new);

        /** Slow sideways, slower still going down: the mud swallows rather than drops. */
        private static final Vec3 STUCK = new Vec3(0.5, 0.4, 0.5);

        public Quicksand(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected MapCodec<? extends Block> codec() {
            return CODEC;
        }

        @Override
        protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return Shapes.empty();
        }

        @Override
        protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
            entity.makeStuckInBlock(state, STUCK);
        }
    }

    /** A saída do Caminho, aberta na vitória: brilha e solta o brilho do portal. */
    public static class ExitBlock extends Block {
        public static final MapCodec<ExitBlock> CODEC = simpleCodec(ExitBlock::new);

        public ExitBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected MapCodec<? extends Block> codec() {
            return CODEC;
        }

        @Override
        public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
            // Passing through is handled by the road's exit tick; the block only shows the way.
            if (random.nextInt(3) == 0) {
                level.addParticle(ParticleTypes.PORTAL, pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(),
                        pos.getZ() + random.nextDouble(), 0.0, 0.05, 0.0);
            }
        }
    }

    /**
     * A posição da leitura (Provação da Divinação): guarda a carta posta nela. O clique com uma
     * carta a põe no lugar; de mão vazia, lê o enigma da posição (a provação decide).
     */
    public static class ReadingSlotBlock extends Block implements EntityBlock {
        public static final MapCodec<ReadingSlotBlock> CODEC = simpleCodec(ReadingSlotBlock::new);

        /** The stem and the reading table of the model. */
        private static final VoxelShape SHAPE = Shapes.or(
                Block.box(5, 0, 5, 11, 9, 11),
                Block.box(1, 9, 1, 15, 12, 15));

        public ReadingSlotBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected MapCodec<? extends Block> codec() {
            return CODEC;
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return SHAPE;
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new ReadingSlotBlockEntity(pos, state);
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
            ItemStack hand = player.getMainHandItem();
            if (hand.isEmpty()) RoadManager.onReadingClue(sl, pos, sp);
            else RoadManager.onReadingSlot(sl, pos, sp, hand);
            return InteractionResult.CONSUME;
        }
    }

    /**
     * A planta da Provação Verde: a idade (0 a 7) é o estágio, e quem a faz crescer é a provação;
     * o item usado nela vai para a provação.
     */
    public static class RoadPlantBlock extends Block {
        public static final MapCodec<RoadPlantBlock> CODEC = simpleCodec(RoadPlantBlock::new);

        public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

        public RoadPlantBlock(BlockBehaviour.Properties properties) {
            super(properties);
            registerDefaultState(stateDefinition.any().setValue(AGE, 0));
        }

        @Override
        protected MapCodec<? extends Block> codec() {
            return CODEC;
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(AGE);
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            // Grows two pixels per stage, from a sprout to a full-height plant.
            return Block.box(2, 0, 2, 14, 2 + 2 * state.getValue(AGE), 14);
        }

        @Override
        protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return Shapes.empty();
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            ItemStack hand = player.getMainHandItem();
            return !hand.isEmpty() && level instanceof ServerLevel sl && player instanceof ServerPlayer sp
                    && RoadManager.onPlantItem(sl, pos, sp, hand) ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
    }

    /** A efígie de uma especialidade: olha para quem a põe e gira com a estrutura. */
    public static class EffigyBlock extends HorizontalDirectionalBlock {
        public static final MapCodec<EffigyBlock> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Specialty.CODEC.fieldOf("specialty").forGetter(EffigyBlock::specialty),
                propertiesCodec()
        ).apply(inst, EffigyBlock::new));
        public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

        private final Specialty specialty;

        public EffigyBlock(Specialty specialty, BlockBehaviour.Properties properties) {
            super(properties);
            this.specialty = specialty;
            registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
        }

        public Specialty specialty() {
            return specialty;
        }

        @Override
        protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
            return CODEC;
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FACING);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            // Turned to face whoever places it.
            return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        }
    }
}
