package dev.privera.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bloco efêmero: é colocado e some depois de um tempo, sem deixar resto.
 *
 * <p>A duração não fica gravada no bloco: quem coloca passa o tempo direto no
 * {@link #place}, {@code level.scheduleTick} marca quando o bloco tem que se desfazer,
 * e o bloco vira ar quando esse tick dispara.</p>
 */
public class TemporaryBlock extends Block {

    public static final MapCodec<TemporaryBlock> CODEC = simpleCodec(TemporaryBlock::new);

    public TemporaryBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Coloca o bloco {@code state} em {@code pos} e agenda o fim dele pra daqui
     * {@code ticks} ticks. Não coloca se o bloco no lugar não pode ser substituído.
     * Retorna se colocou ou não.
     */
    public static boolean place(Level level, BlockPos pos, BlockState state, int ticks) {
        // Only takes free or replaceable spaces (air, grass, fluids). Otherwise nothing is placed
        // and no tick is scheduled.
        if (!level.getBlockState(pos).canBeReplaced()) {
            return false;
        }
        if (!level.setBlockAndUpdate(pos, state)) {
            return false;
        }
        // The tick goes to state's block. The timed removal only happens if that block is a
        // TemporaryBlock, whose tick turns it into air.
        level.scheduleTick(pos, state.getBlock(), ticks);
        return true;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Every scheduled tick on this block removes it, whatever scheduled it.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }
}
