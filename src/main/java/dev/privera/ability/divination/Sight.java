package dev.privera.ability.divination;

import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The server-side finders behind the divination reveal spells — pure world queries, no payloads.
 */
public final class Sight {

    private Sight() {}

    /** Wearing the full divination armor set extends every sight radius. */
    public static double range(Player player, double base) {
        // With the full set, base 16 and SET_VIDENTE_RANGE 0.25 give 16 × 1.25 = 20.
        return WitchArmor.hasSet(player, Specialty.DIVINATION)
                ? base * (1.0 + PriveraConfig.SET_VIDENTE_RANGE.v()) : base;
    }

    /** Builds an ore block tag in the common namespace: ("diamond") -> c:ores/diamond. */
    public static TagKey<Block> oreTag(String kind) {
        // ancient debris is found under the netherite scrap ore tag
        String path = kind.equals("ancient_debris") ? "ores/netherite_scrap" : "ores/" + kind;
        // Tags live in the shared "c" namespace, so any mod's ores tagged there are matched.
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", path));
    }

    /**
     * Finds blocks of a tag in a Chebyshev cube around the center, nearest first, up to a limit.
     */
    public static List<BlockPos> findBlocks(ServerLevel level, BlockPos center, int r, TagKey<Block> tag, int limit) {
        List<BlockPos> out = new ArrayList<>();
        // The cube has side 2r+1, so r = 16 reads 33³ = 35,937 block states in one call.
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-r, -r, -r), center.offset(r, r, r))) {
            // betweenClosed reuses one mutable position, so each kept hit must be copied with
            // `immutable()`.
            if (level.getBlockState(p).is(tag)) out.add(p.immutable());
        }
        out.sort(Comparator.comparingDouble(pos -> pos.distSqr(center)));
        // Above the limit, this returns a subList view of the sorted list, holding the nearest
        // `limit` hits.
        return out.size() > limit ? out.subList(0, limit) : out;
    }

    /**
     * Containers with a block entity (chest, barrel, dropper, shulker, ...) within range by center
     * distance across loaded chunks, nearest first.
     */
    public static List<BlockPos> findContainers(ServerLevel level, BlockPos center, int r) {
        List<BlockPos> out = new ArrayList<>();
        // Only x and z set the chunk span. Y is not limited here, but the distance filter below
        // checks it.
        ChunkPos c0 = new ChunkPos(center.offset(-r, 0, -r));
        ChunkPos c1 = new ChunkPos(center.offset(r, 0, r));
        for (int cx = c0.x; cx <= c1.x; cx++) {
            for (int cz = c0.z; cz <= c1.z; cz++) {
                // Unloaded chunks are skipped, so the scan never loads or generates terrain.
                if (!level.hasChunk(cx, cz)) continue;
                LevelChunk chunk = level.getChunk(cx, cz);
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    // The chunk grid over-covers a square, and this Euclidean check trims it to
                    // radius r. The `(double)` keeps r*r from overflowing int.
                    if (be instanceof Container && be.getBlockPos().distSqr(center) <= r * (double) r) {
                        out.add(be.getBlockPos().immutable());
                    }
                }
            }
        }
        out.sort(Comparator.comparingDouble(p -> p.distSqr(center)));
        return out;
    }
}
