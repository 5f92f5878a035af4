package dev.privera.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Vela do mod: um prato de cera com uma ou mais velas, cada uma com o seu pavio. Nasce acesa; a
 * chama sai dos pavios ({@link #wicks()}, em frações do bloco).
 */
public class CandleBlock extends Block {
    public static final MapCodec<CandleBlock> CODEC = simpleCodec(CandleBlock::ritual);

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /**
     * The three candles of the ritual model stand 9, 6 and 4 pixels over the 1-pixel dish; each
     * wick tip sits one pixel above its candle, at the candle's centre.
     */
    private static final List<Vec3> RITUAL_WICKS = List.of(
            new Vec3(6.0 / 16, 11.0 / 16, 6.0 / 16),
            new Vec3(10.25 / 16, 8.0 / 16, 6.75 / 16),
            new Vec3(6.75 / 16, 6.0 / 16, 10.25 / 16));
    /** The dish and the three candles of the ritual model. */
    private static final VoxelShape RITUAL_SHAPE = Shapes.or(
            Block.box(3, 0, 3, 13, 1, 13),
            Block.box(4.5, 1, 4.5, 7.5, 10, 7.5),
            Block.box(9, 1, 5.5, 11.5, 7, 8),
            Block.box(5.5, 1, 9, 8, 5, 11.5));

    private final List<Vec3> wicks;
    private final VoxelShape shape;

    public CandleBlock(BlockBehaviour.Properties properties, List<Vec3> wicks, VoxelShape shape) {
        super(properties);
        this.wicks = List.copyOf(wicks);
        this.shape = shape;
        // Placed lit: the candle lights the circle as soon as it stands.
        registerDefaultState(stateDefinition.any().setValue(LIT, true));
    }

    /** A vela ritualística do altar: três velas num prato. */
    public static CandleBlock ritual(BlockBehaviour.Properties properties) {
        return new CandleBlock(properties, RITUAL_WICKS, RITUAL_SHAPE);
    }

    /** As pontas dos pavios, relativas ao canto do bloco. */
    public List<Vec3> wicks() {
        return wicks;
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
        return shape;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.getValue(LIT)) return;
        // One small flame per wick, now and then a wisp of smoke.
        for (Vec3 w : wicks) {
            double x = pos.getX() + w.x, y = pos.getY() + w.y, z = pos.getZ() + w.z;
            if (random.nextFloat() < 0.17F) level.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.0, 0.0);
            level.addParticle(ParticleTypes.SMALL_FLAME, x, y, z, 0.0, 0.0, 0.0);
        }
    }
}
