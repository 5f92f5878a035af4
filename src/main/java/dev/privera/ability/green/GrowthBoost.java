package dev.privera.ability.green;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * O Dedo Verde acelera o crescimento das plantas próximas: em vez de aplicar uma etapa de
 * crescimento inteira de cara, dá às plantas tiques aleatórios extras com a chance que
 * corresponde ao multiplicador configurado. Crescimento mais rápido, porém contínuo.
 */
public final class GrowthBoost {

    /**
     * Cadência do tique aleatório do jogo ({@code randomTickSpeed} padrão).
     */
    public static final int VANILLA_RANDOM_TICK_SPEED = 3;

    private GrowthBoost() {
    }

    /**
     * Plantas que crescem ao longo do tempo.
     */
    public static boolean isCrop(BlockState state) {
        Block b = state.getBlock();
        return b instanceof CropBlock || b instanceof StemBlock || b instanceof SaplingBlock
                || b instanceof NetherWartBlock || b instanceof SweetBerryBushBlock;
    }

    /**
     * Chance EXTRA (acima da natural) de um tique aleatório numa planta, num intervalo. O tique
     * vanilla já tem {@code speed/4096} de chance por tick; o boost soma o excesso {@code (mult−1)·speed/4096}.
     */
    public static double extraChance(double multiplier, int intervalTicks) {
        // With multiplier 2 and 20 ticks, the extra chance is 1·20·3/4096 ≈ 0.0146 per plant. A
        // multiplier of 1 or less gives 0 or a negative chance.
        return (multiplier - 1.0) * intervalTicks * VANILLA_RANDOM_TICK_SPEED / 4096.0;
    }

    /**
     * Distribui tiques aleatórios extras pelas plantas próximas, via o próprio {@code randomTick}
     * do bloco (respeitando as regras de crescimento dele). Uma chance acima de 1 vale por vários
     * tiques. Devolve quantos tiques extras foram aplicados neste intervalo.
     */
    public static int apply(ServerLevel level, BlockPos center, int radius, double multiplier,
                            int intervalTicks, RandomSource random) {
        double chance = extraChance(multiplier, intervalTicks);
        // A multiplier of 1 or lower adds no ticks.
        if (chance <= 0.0) return 0;
        int ticks = 0;
        // The box is (2r+1)×5×(2r+1). With r = 5 that is 605 blocks scanned per call.
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-radius, -2, -radius),
                center.offset(radius, 2, radius))) {
            BlockState s = level.getBlockState(p);
            // Crops that no longer random-tick, such as fully grown ones, are skipped.
            if (!isCrop(s) || !s.isRandomlyTicking()) continue;
            // Cada unidade inteira da chance é um tique certo; a fração restante é sorteada.
            for (double c = chance; c > 0.0; c -= 1.0) {
                // With a chance of 2.3, two ticks always land and a third lands 30% of the time.
                if (random.nextDouble() >= Math.min(1.0, c)) continue;
                // betweenClosed reuses one mutable position, so an immutable copy is handed to the
                // block.
                s.randomTick(level, p.immutable(), random);
                // The state is re-read because the tick may have changed or replaced the block,
                // and the next extra tick must act on the current state.
                s = level.getBlockState(p);
                ticks++;
            }
        }
        return ticks;
    }

    /**
     * Avança <em>um</em> estágio de crescimento numa planta: lavouras e caules ganham um estágio, a
     * verruga do Nether e o arbusto de bagas envelhecem, e a muda dá um passo rumo à árvore.
     * Devolve se algo cresceu.
     */
    public static boolean advanceStage(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.getBlock() instanceof CropBlock crop && !crop.isMaxAge(s)) {
            level.setBlockAndUpdate(pos, crop.getStateForAge(crop.getAge(s) + 1));
            return true;
        }
        // Stems top out at age 7, and wart and berry bushes at age 3.
        if (s.getBlock() instanceof StemBlock && s.getValue(StemBlock.AGE) < 7) {
            level.setBlockAndUpdate(pos, s.setValue(StemBlock.AGE, s.getValue(StemBlock.AGE) + 1));
            return true;
        }
        if (s.getBlock() instanceof NetherWartBlock && s.getValue(NetherWartBlock.AGE) < 3) {
            level.setBlockAndUpdate(pos, s.setValue(NetherWartBlock.AGE, s.getValue(NetherWartBlock.AGE) + 1));
            return true;
        }
        if (s.getBlock() instanceof SweetBerryBushBlock && s.getValue(SweetBerryBushBlock.AGE) < 3) {
            level.setBlockAndUpdate(pos, s.setValue(SweetBerryBushBlock.AGE, s.getValue(SweetBerryBushBlock.AGE) + 1));
            return true;
        }
        if (s.getBlock() instanceof SaplingBlock sapling) {
            // This counts as grown even when the sapling cannot become a tree yet.
            sapling.advanceTree(level, pos, s, level.random);
            return true;
        }
        return false;
    }

    /**
     * Avança um estágio em toda planta dentro do {@code radius}. Devolve quantas avançaram.
     */
    public static int advanceAll(ServerLevel level, BlockPos center, int radius) {
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-radius, -2, -radius),
                center.offset(radius, 2, radius))) {
            if (!isCrop(level.getBlockState(p))) continue;
            // betweenClosed reuses one mutable position, so advanceStage gets a fixed copy.
            if (advanceStage(level, p.immutable())) n++;
        }
        return n;
    }
}
