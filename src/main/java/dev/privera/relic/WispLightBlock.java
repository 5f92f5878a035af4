package dev.privera.relic;

import com.mojang.serialization.MapCodec;

import dev.privera.registry.MagicParticleOptions;
import dev.privera.specialty.Specialty;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A Luz Fátua: bloco invisível e sem colisão que guarda no estado um nível de luz ({@link #LEVEL}) e um tom
 * ({@link #COLOR}); no cliente, solta de tempos em tempos uma partícula mágica nesse tom.
 */
public class WispLightBlock extends Block implements EntityBlock {
    /**
     * Codec required by Block.codec(); built from the properties alone.
     */
    public static final MapCodec<WispLightBlock> CODEC = simpleCodec(WispLightBlock::new);
    /// Nível de luz guardado no estado (`0..15`).
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    /// Tom da luz: `0` = lilás padrão; `k` = a cor de `Specialty.values()[k - 1]`.
    public static final IntegerProperty COLOR = IntegerProperty.create("cor", 0, Specialty.values().length);

    public WispLightBlock(BlockBehaviour.Properties props) {
        super(props);
        // A new light defaults to level 14 in the default lilac tone.
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 14).setValue(COLOR, 0));
    }

    @Override protected MapCodec<? extends Block> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL, COLOR);
    }

    /// O estado da luz com o tom e o nível dados, limitados às faixas válidas.
    public static BlockState state(int color, int light) {
        // Out-of-range inputs are clamped rather than rejected: color -3 becomes 0 and light 20
        // becomes 15.
        return RelicRegistry.LUZ_FATUA.get().defaultBlockState()
                .setValue(COLOR, Math.max(0, Math.min(Specialty.values().length, color)))
                .setValue(LEVEL, Math.max(0, Math.min(15, light)));
    }

    /// O RGB do tom impresso no estado (o lilás `C8A8F0` pra `0`, a cor da especialidade nos demais).
    public static int rgb(BlockState state) {
        int color = state.getValue(COLOR);
        // COLOR ranges 0..values().length, so k - 1 is always a valid index.
        return color <= 0 ? 0xC8A8F0 : Specialty.values()[color - 1].color();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // An empty outline shape means it cannot be targeted or outlined.
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Entities pass straight through.
        return Shapes.empty();
    }

    /// Sem modelo: só as partículas aparecem.
    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    /// O bloco é a própria luminária: atravessável por inteiro, sem absorver skylight nem sombrear o vizinho.
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    /**
     * Full brightness keeps ambient occlusion from darkening neighbouring faces.
     */
    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The block entity exists only so the block can have a client ticker.
        return new Entity(pos, state);
    }


    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Só partícula decorativa, no cliente.
        if (level.isClientSide && type == RelicRegistry.LUZ_FATUA_ENTITY.get()) {
            // The server gets no ticker, so the block costs no server ticks.
            return (lvl, p, st, ent) -> Entity.clientTick(lvl, p, st);
        }
        return null;
    }

    public static class Entity extends BlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(RelicRegistry.LUZ_FATUA_ENTITY.get(), pos, state);
        }

        /// Um brilho a cada 7 ticks, defasado pela posição pra luzes vizinhas não piscarem juntas.
        static void clientTick(Level level, BlockPos pos, BlockState state) {
            // The sum may be negative, but the remainder is 0 exactly once every 7 ticks either
            // way.
            if ((level.getGameTime() + pos.asLong()) % 7 != 0) return;
            // Jitter of about ±0.15 on x and z, a height of 0.45..0.65, and a slow upward drift.
            RandomSource r = level.getRandom();
            // A partícula usa o tom impresso no estado.
            level.addParticle(MagicParticleOptions.of(rgb(state), 0.45f),
                    pos.getX() + 0.5 + (r.nextDouble() - 0.5) * 0.30,
                    pos.getY() + 0.45 + r.nextDouble() * 0.20,
                    pos.getZ() + 0.5 + (r.nextDouble() - 0.5) * 0.30,
                    0, 0.015, 0);
        }
    }
}
