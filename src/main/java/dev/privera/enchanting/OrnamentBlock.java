/*
 * Defines one block class for every decorative shelf, candelabra, skull candle and pot, and keeps
 * all per-variant differences in the Kind enum: its shape, its particle and the chance of emitting
 * it. Each block has a single FACING property. Placement turns the front toward the player.
 * getShape rotates the kind's north-facing shape to that facing and caches the result per
 * direction. animateTick reads the kind's particle and chance to decide whether and where
 * particles appear. The codec stores the kind by its lowercase name so that serialized block
 * definitions can pick a variant.
 */
package dev.privera.enchanting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Decorações — estantes, castiçais, vela de caveira, vasos.
 *
 * <p>Compartilham uma base porque diferem pouco entre si: formato e, às vezes, a
 * partícula que as acende. Tudo isso é dado do {@link Kind}, não código por bloco.
 */
public class OrnamentBlock extends HorizontalDirectionalBlock {

    /**
     * Forma, partícula e a chance de acender — o que define o aspecto de cada um.
     */
    public enum Kind implements StringRepresentable {
        /** Estante nua, sem partícula. */
        SHELF(Shapes.block(), null, 0f),
        /** Estantes com partícula soltam-na pela frente ou pelo verso. */
        SOUL_SHELF(Shapes.block(), ParticleTypes.SOUL, 0.08f),
        /**
         * Chances apply per animateTick call: 1/20 is 0.05, so roughly one call in twenty emits a
         * particle, while VISHANTI_SHELF at 1/4 emits on about one call in four.
         */
        LUNAR_SHELF(Shapes.block(), ParticleTypes.END_ROD, 1 / 20f),
        WUNDAGORE_SHELF(Shapes.block(), ParticleTypes.SMALL_FLAME, 1 / 20f),
        VISHANTI_SHELF(Shapes.block(), ParticleTypes.ENCHANT, 1 / 4f),
        /** Castiçais acendem a cada tick. */
        CANDELABRA(Shapes.or(Block.box(4, 0, 4, 12, 2, 12), Block.box(7, 2, 7, 9, 9, 9),
                Block.box(2, 9, 6.5, 14, 16, 9.5)), ParticleTypes.SMALL_FLAME, 1f),
        /**
         * A base box and a thin stem whose top is at 11/16 (about 0.69); animateTick places the
         * flame a little above it, at 0.78 of a block.
         */
        SKULL_CANDLE(Shapes.or(Block.box(4, 0, 4, 12, 7, 12), Block.box(7, 7, 7, 9, 11, 9)),
                ParticleTypes.SMALL_FLAME, 1f),
        /** Vasos não acendem coisa nenhuma. */
        POT(Shapes.or(Block.box(5, 0, 5, 11, 5, 11), Block.box(4, 5, 4, 12, 6.5, 12),
                Block.box(5, 6.5, 5, 11, 13, 11)), null, 0f);

        /**
         * Reads and writes a Kind through getSerializedName, so SOUL_SHELF is stored as
         * "soul_shelf".
         */
        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        private final VoxelShape shape;
        /**
         * Null for kinds that never emit; animateTick checks for null before it looks at the
         * chance.
         */
        private final ParticleOptions particle;
        private final float particleChance;

        Kind(VoxelShape shape, ParticleOptions particle, float particleChance) {
            this.shape = shape;
            this.particle = particle;
            this.particleChance = particleChance;
        }

        /** Estantes são as de bloco inteiro. */
        public boolean isShelf() {
            // Identity comparison: it is true only for kinds built with Shapes.block(), the same
            // shared instance that rotate tests in order to skip rotating.
            return shape == Shapes.block();
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Rebuilds the block from its properties plus a "kind" field, so any serialized definition
     * must give the kind alongside the properties.
     */
    public static final MapCodec<OrnamentBlock> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            propertiesCodec(),
            Kind.CODEC.fieldOf("kind").forGetter(OrnamentBlock::kind)
    ).apply(inst, OrnamentBlock::new));

    private final Kind kind;

    public OrnamentBlock(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        // FACING is the only state property, so the default state just fixes it to north, the
        // orientation in which the Kind shapes are drawn.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public Kind kind() {
        return kind;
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
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Uses the opposite of the direction the player is looking, so the front of the block
        // faces whoever placed it.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    /** Estantes são blocos inteiros; decoração rotaciona sua caixa. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each direction is rotated once and then reused, so the cache holds at most four entries,
        // one per horizontal facing.
        return shapes.computeIfAbsent(state.getValue(FACING), f -> rotate(kind.shape, f));
    }

    /** Formas já giradas, por direção. */
    private final Map<Direction, VoxelShape> shapes = new ConcurrentHashMap<>();

    /** Gira o formato do Norte para a face dada; blocos inteiros ficam como estão. */
    static VoxelShape rotate(VoxelShape north, Direction facing) {
        // North needs no work, and a full cube is the same in every direction, so shelves get the
        // shared full-block shape back unchanged.
        if (facing == Direction.NORTH || north == Shapes.block()) {
            return north;
        }

        // A one-element array because the lambda cannot reassign a local; each box is rotated on
        // its own and unioned into the result.
        VoxelShape[] out = { Shapes.empty() };
        north.forAllBoxes((x0, y0, z0, x1, y1, z1) -> {
            VoxelShape b = switch (facing) {
                // Coordinates are in block units from 0 to 1, and south is a 180-degree turn that
                // mirrors x and z. East swaps the axes: the candelabra arm at x 0.125..0.875, z
                // 0.406..0.594 becomes x 0.406..0.594, z 0.125..0.875, so it runs along z.
                case SOUTH -> Shapes.box(1 - x1, y0, 1 - z1, 1 - x0, y1, 1 - z0);
                case EAST -> Shapes.box(1 - z1, y0, x0, 1 - z0, y1, x1);
                // The only case left is west, the quarter turn opposite to east.
                default -> Shapes.box(z0, y0, 1 - x1, z1, y1, 1 - x0);
            };
            out[0] = Shapes.or(out[0], b);
        });
        // optimize merges the unioned boxes into a simpler shape.
        return out[0].optimize();
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // nextFloat lies in [0, 1), so a chance of 1 passes on every call and a chance of 0.08
        // passes on about 8% of calls.
        if (kind.particle == null || random.nextFloat() >= kind.particleChance) {
            return;
        }

        switch (kind) {
            case CANDELABRA -> {
                // Três chamas ao longo do braço, perpendicular à frente; a do meio mais alta
                Direction side = state.getValue(FACING).getClockWise();
                for (int k = -1; k <= 1; k++) {
                    // The side step is 0.28125 (4.5/16). Facing north, the side is east, so the
                    // flames sit at x offsets 0.219, 0.5 and 0.781, all inside the arm that spans
                    // 0.125..0.875.
                    double x = pos.getX() + 0.5 + side.getStepX() * k * 0.28125;
                    double z = pos.getZ() + 0.5 + side.getStepZ() * k * 0.28125;
                    level.addParticle(kind.particle, x, pos.getY() + (k == 0 ? 1.08D : 1.02D), z, 0, 0, 0);
                }
            }
            case SKULL_CANDLE ->
                    level.addParticle(kind.particle, pos.getX() + 0.5, pos.getY() + 0.78D, pos.getZ() + 0.5, 0, 0, 0);
            default -> {
                // Frente ou verso, espalhada ao longo da face
                Direction face = random.nextBoolean()
                        ? state.getValue(FACING)
                        : state.getValue(FACING).getOpposite();
                // 0.52 places the particle 0.02 outside the chosen face. Along the axis parallel
                // to the face, it is spread by up to ±0.35 around the centre.
                double x = pos.getX() + 0.5 + face.getStepX() * 0.52
                        + (face.getStepX() == 0 ? random.nextDouble() * .7 - .35 : 0);
                double z = pos.getZ() + 0.5 + face.getStepZ() * 0.52
                        + (face.getStepZ() == 0 ? random.nextDouble() * .7 - .35 : 0);
                // The height falls between 0.2 and 0.8 of the block, and the 0.01 y speed gives a
                // slight upward drift.
                double y = pos.getY() + 0.2 + random.nextDouble() * 0.6;
                level.addParticle(kind.particle, x, y, z, 0.0D, 0.01D, 0.0D);
            }
        }
    }
}
