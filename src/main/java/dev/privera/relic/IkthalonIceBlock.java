package dev.privera.relic;

import com.mojang.serialization.MapCodec;

import dev.privera.config.RelicConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Gelo de Ikthalon: a água parada que o raio da varinha atinge congela num disco e, passado
 * {@link RelicConfig#IKTHALON_ICE_TICKS}, volta a ser água. É gelo de verdade: escorrega, e a luz
 * forte de um fogo por perto o derrete antes.
 */
public class IkthalonIceBlock extends Block {
    public static final MapCodec<IkthalonIceBlock> CODEC = simpleCodec(IkthalonIceBlock::new);

    public IkthalonIceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Congela as fontes de água num disco de raio {@code radius} em volta de {@code center}, na
     * altura dele, e agenda o degelo de cada uma. Devolve quantas congelou.
     */
    public static int freeze(Level level, BlockPos center, int radius, Player player) {
        BlockState ice = RelicRegistry.GELO_DE_IKTHALON.get().defaultBlockState();
        int n = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius) continue;
                BlockPos p = center.offset(dx, 0, dz);
                // Only still water freezes; flowing water and everything else are left alone.
                if (!level.getBlockState(p).is(Blocks.WATER) || !level.getFluidState(p).is(FluidTags.WATER) || !level.getFluidState(p).isSource()) continue;
                level.setBlockAndUpdate(p, ice);
                level.scheduleTick(p, ice.getBlock(), RelicConfig.IKTHALON_ICE_TICKS.v());
                n++;
            }
        }
        return n;
    }

    /** The scheduled thaw: back to still water. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
    }

    /** Strong block light nearby (a fire, a torch) melts it early. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBrightness(LightLayer.BLOCK, pos) > 11) {
            level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        }
    }
}
