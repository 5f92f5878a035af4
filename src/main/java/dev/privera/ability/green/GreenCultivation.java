package dev.privera.ability.green;

import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.MossBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.NyliumBlock;
import net.minecraft.world.level.block.RootedDirtBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Utilidades de cultivo do Verde: florescer, colher, crescer mudas e derrubar árvores. */
public final class GreenCultivation {

    private GreenCultivation() {}

    /** Plantas que aceitam bonemeal, exceto blocos de chão vegetado (grama, nylium, musgo
     *  e terra enraizada). */
    public static boolean isPlant(BlockState state) {
        Block b = state.getBlock();
        // Grass, nylium, moss and rooted dirt also accept bonemeal but are left out, so bloom
        // never treats the ground as a plant.
        return b instanceof BonemealableBlock
                && !(b instanceof GrassBlock)
                && !(b instanceof NyliumBlock)
                && !(b instanceof MossBlock)
                && !(b instanceof RootedDirtBlock);
    }

    /** Aplica bonemeal nas plantas de {@link #isPlant} na área em volta do centro, com
     *  partículas verdes. Retorna quantas plantas floresceram. */
    public static int bloom(ServerLevel level, BlockPos center) {
        // Example: size 5 gives half 2, a 5x5 area; size 4 also gives 5x5. Vertically it always
        // covers 5 layers, from -2 to +2.
        int half = PriveraConfig.GREEN_FLORESCER_SIZE.v() / 2;
        int count = 0;
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-half, -2, -half), center.offset(half, 2, half))) {
            BlockState s = level.getBlockState(p);
            // There is no isBonemealSuccess roll here, so every valid target grows. p from
            // betweenClosed is mutable, hence immutable() when handing it on.
            if (isPlant(s) && s.getBlock() instanceof BonemealableBlock b && b.isValidBonemealTarget(level, p, s)) {
                b.performBonemeal(level, level.random, p.immutable(), s);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.FLOR, 7260234, 0.9f),
                        p.getX() + 0.5, p.getY() + 0.1, p.getZ() + 0.5, 1, 0.25, 0.0, 0.25, 0.0);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.MAGIA, 7260234, 0.9f),
                        p.getX() + 0.5, p.getY() + 0.6, p.getZ() + 0.5, 2, 0.3, 0.3, 0.3, 0.01);
                count++;
            }
        }
        return count;
    }

    /** Solo que pode sustentar planta: terra, terra arada, nylium e areia. */
    public static boolean isGround(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(Blocks.FARMLAND) || state.is(BlockTags.NYLIUM) || state.is(BlockTags.SAND);
    }

    public static int bloomGround(ServerLevel level, BlockPos ground) {
        // The ground block lies inside the bloom range, but isPlant skips ground blocks, so this
        // is the only bonemeal it gets.
        int count = bloom(level, ground.above());
        // O próprio solo também recebe bonemeal, se aceitar e o sorteio der certo.
        BlockState s = level.getBlockState(ground);
        if (s.getBlock() instanceof BonemealableBlock b && b.isValidBonemealTarget(level, ground, s)
                && b.isBonemealSuccess(level, level.random, ground, s)) {
            b.performBonemeal(level, level.random, ground, s);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.FLOR, 7260234, 1.1f),
                    ground.getX() + 0.5, ground.getY() + 1.05, ground.getZ() + 0.5, 8, 1.5, 0.0, 1.5, 0.0);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.FOLHA, 7260234, 1.2f),
                    ground.getX() + 0.5, ground.getY() + 1.8, ground.getZ() + 0.5, 8, 1.5, 0.4, 1.5, 0.0);
            count++;
        }
        return count;
    }

    public static boolean harvestable(BlockState s) {
        // Crops are mature at their max age; nether wart and sweet berries at age 3 or more.
        if (s.getBlock() instanceof CropBlock crop) return crop.isMaxAge(s);
        if (s.getBlock() instanceof NetherWartBlock) return s.getValue(NetherWartBlock.AGE) >= 3;
        if (s.getBlock() instanceof SweetBerryBushBlock) return s.getValue(SweetBerryBushBlock.AGE) >= 3;
        return false;
    }

    /** Colhe o que está maduro na área (drops nativos) e replanta. Retorna quantas colheu. */
    public static int harvest(ServerLevel level, BlockPos center) {
        int half = PriveraConfig.GREEN_FLORESCER_SIZE.v() / 2;
        int count = 0;
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-half, -2, -half), center.offset(half, 2, half))) {
            BlockState s = level.getBlockState(p);
            if (!harvestable(s)) continue;
            BlockState replant;
            if (s.getBlock() instanceof CropBlock crop) { replant = crop.getStateForAge(0); }
            else if (s.getBlock() instanceof NetherWartBlock) { replant = s.setValue(NetherWartBlock.AGE, 0); }
            else { replant = s.setValue(SweetBerryBushBlock.AGE, 1); }
            // Drops come from the mature state s, so they are taken before the block is replaced.
            Block.dropResources(s, level, p.immutable());
            level.setBlockAndUpdate(p.immutable(), replant);
            count++;
        }
        return count;
    }

    /** Tenta fazer a muda virar árvore (até 4 avanços). Retorna se deixou de ser muda. */
    public static boolean grow(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.getBlock() instanceof SaplingBlock sapling) {
            // Cada advanceTree avança um estágio; para assim que deixa de ser muda.
            for (int i = 0; i < 4 && level.getBlockState(pos).getBlock() instanceof SaplingBlock; i++) {
                sapling.advanceTree(level, pos, level.getBlockState(pos), level.random);
            }
            return !(level.getBlockState(pos).getBlock() instanceof SaplingBlock);
        }
        return false;
    }

    /** Derruba os troncos conectados (até o teto configurado) e as folhas próximas, com drops
     *  nativos. Retorna quantos troncos cortou. */
    public static int fell(ServerLevel level, BlockPos start) {
        // Returns 0 when start is not a log.
        if (!level.getBlockState(start).is(BlockTags.LOGS)) return 0;
        int max = PriveraConfig.GREEN_ARVORE_MAX_LOGS.v();
        Deque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        queue.add(start); seen.add(start);
        int logs = 0;
        Set<BlockPos> leaves = new HashSet<>();
        // Breadth-first over all 26 neighbours, diagonals included. Logs are marked seen when
        // queued, so none is queued twice. Logs still queued when the cap is reached stay
        // standing.
        while (!queue.isEmpty() && logs < max) {
            BlockPos p = queue.poll();
            level.destroyBlock(p, true);
            logs++;
            for (BlockPos n : BlockPos.betweenClosed(p.offset(-1, -1, -1), p.offset(1, 1, 1))) {
                BlockPos im = n.immutable();
                if (seen.contains(im)) continue;
                BlockState ns = level.getBlockState(im);
                if (ns.is(BlockTags.LOGS)) { seen.add(im); queue.add(im); }
                else if (ns.is(BlockTags.LEAVES)) leaves.add(im);
            }
        }
        // Quebra as folhas em volta das folhas encontradas junto aos troncos.
        for (BlockPos l : leaves) {
            // Any leaf in the 7x7x7 cube around a collected leaf breaks, whichever tree it belongs
            // to.
            for (BlockPos n : BlockPos.betweenClosed(l.offset(-3, -3, -3), l.offset(3, 3, 3))) {
                // leaves does not change inside this loop. So when more than max*8 leaves were
                // collected (max 64 means over 512), no leaves are broken at all.
                if (leaves.size() > max * 8) break;
                if (level.getBlockState(n).is(BlockTags.LEAVES)) level.destroyBlock(n.immutable(), true);
            }
        }
        return logs;
    }
}
