package dev.privera.ability;

import dev.privera.Privera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Solo NATURAL = blocos da tag {@code #privera:natural_ground}.
 */
public final class NaturalGround {
    public static final TagKey<Block> NATURAL = TagKey.create(
            Registries.BLOCK, Privera.id("natural_ground"));

    private NaturalGround() {}

    public static boolean isNatural(BlockState state) {
        return state.is(NATURAL);
    }

    /** No End nada é solo natural. */
    public static boolean isNatural(Level level, BlockPos pos) {
        // The End is checked before the tag, so tagged blocks there still do not count as natural.
        if (level.dimension() == Level.END) return false;
        return isNatural(level.getBlockState(pos));
    }

    /**
     * Olha o primeiro bloco que não é ar até 4 abaixo da entidade e diz se é
     * solo natural.
     */
    public static boolean standsOnNatural(Entity entity) {
        Level level = entity.level();
        BlockPos pos = entity.blockPosition();
        // Checks 1 to 4 blocks below the entity's block and stops at the first non-air one. A
        // plank over grass gives false.
        for (int i = 1; i <= 4; i++) {
            BlockPos below = pos.below(i);
            BlockState state = level.getBlockState(below);
            // Uses the level-aware check, so the End rule applies here too.
            if (!state.isAir()) return isNatural(level, below);
        }
        // Só ar nos 4 blocos abaixo.
        return false;
    }
}
