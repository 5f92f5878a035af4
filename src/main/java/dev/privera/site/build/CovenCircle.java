package dev.privera.site.build;

import dev.privera.site.Site;
import dev.privera.site.SiteRegistry;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * O coven: um círculo de pedras em volta de um marco central, com velas
 * roxas, uma arca selada e um baú.
 */
public final class CovenCircle {

    /**
     * Centre of the circle on both x and z. Every offset below is relative to it.
     */
    public static final int C = 6;

    public static final int[] MARKER = {C, 1, C};
    public static final int[] ARCA = {C, 1, C - 2};
    /**
     * z = C+6 = 12, one block beyond the stone ring at radius 5.
     */
    public static final int[] CHEST = {C, 1, C + 6};

    // Seis pontas à volta da ilha de pedra do centro.
    public static final int[][] CANDLES = {{3, 0}, {2, 2}, {-2, 2}, {-3, 0}, {-2, -2}, {2, -2}};
    // Oito pedras em anel à volta do centro.
    public static final int[][] STONES = {{5, 0}, {4, 4}, {0, 5}, {-4, 4}, {-5, 0}, {-4, -4}, {0, -5}, {4, -4}};

    private CovenCircle() { }

    public static void build(SiteBuilder b) {
        // Chão de grama, musgo e terra grossa.
        BlockState[] turf = {
                Blocks.GRASS_BLOCK.defaultBlockState(),
                Blocks.GRASS_BLOCK.defaultBlockState(),
                Blocks.MOSS_BLOCK.defaultBlockState(),
                Blocks.COARSE_DIRT.defaultBlockState()
        };
        for (int x = 0; x < b.width(); x++) {
            for (int z = 0; z < b.depth(); z++) {
                b.foundation(x, z, b.pick(x, 0, z, turf), Blocks.DIRT.defaultBlockState());
                // Anel de trilha à volta do círculo (raio ~4).
                double r = Math.sqrt((x - C) * (x - C) + (z - C) * (z - C));
                // Worked example: offset (4,0) gives r=4 and (3,2) gives r=3.61, so both become
                // path. Offset (3,0) gives r=3 and stays turf, inside the path, where the candles
                // are.
                if (r >= 3.6 && r < 4.5) b.set(x, 0, z, Blocks.DIRT_PATH);
            }
        }
        // Runs after the ground pass and before every placement at y of 1 or more.
        b.clearAbove(0, 0, b.width() - 1, b.depth() - 1, 1);

        // --- As pedras do círculo ---------------------------------------------
        // Os topos alternam lanterna e tapete de musgo.
        BlockState[] stone = {
                Blocks.MOSSY_STONE_BRICKS.defaultBlockState(),
                Blocks.STONE.defaultBlockState(),
                Blocks.ANDESITE.defaultBlockState(),
                Blocks.MOSSY_COBBLESTONE.defaultBlockState(),
                Blocks.TUFF.defaultBlockState()
        };
        for (int i = 0; i < STONES.length; i++) {
            int x = C + STONES[i][0];
            int z = C + STONES[i][1];
            // Altura estável por posição.
            int h = 2 + (int) (b.roll(x, 9, z) * 2.0); // 2..3
            for (int y = 1; y <= h; y++) b.set(x, y, z, b.pick(x, y, z, stone));
            // Even indices are the axis stones at distance 5 and get lanterns. Odd indices are the
            // diagonal stones, such as (4,4), and get moss carpet.
            if (i % 2 == 0) b.lantern(x, h + 1, z, true);
            else b.set(x, h + 1, z, Blocks.MOSS_CARPET);
        }

        // --- Marco central sobre uma ilha de deepslate polido -------------------
        for (int x = C - 1; x <= C + 1; x++) {
            for (int z = C - 1; z <= C + 1; z++) b.set(x, 0, z, Blocks.POLISHED_DEEPSLATE);
        }
        // Overwrites the centre of the 3x3 island. The marker stands on it at y=1.
        b.set(C, 0, C, Blocks.CHISELED_DEEPSLATE);
        b.set(MARKER[0], MARKER[1], MARKER[2], SiteRegistry.MARCO_DO_COVEN.get());

        // --- Seis velas roxas sobre muretas ------------------------------------
        for (int[] c : CANDLES) {
            b.set(C + c[0], 1, C + c[1], Blocks.MOSSY_COBBLESTONE_WALL);
            b.candle(C + c[0], 2, C + c[1], Blocks.PURPLE_CANDLE, 3, false);
        }

        // --- Arca selada ao norte do marco, baú ao sul ---------------------------
        b.sealedChest(ARCA[0], ARCA[1], ARCA[2], Direction.SOUTH);
        b.chest(CHEST[0], CHEST[1], CHEST[2], Direction.SOUTH, Site.CIRCLE.chestLoot());

        // Flores dos dois lados do baú.
        b.set(C - 1, 1, C + 6, Blocks.ALLIUM);
        // The flowers use z = C+6 directly, not CHEST[2], so moving the chest leaves them behind.
        b.set(C + 1, 1, C + 6, Blocks.WITHER_ROSE);

        // Crânio ao lado da arca.
        b.set(C + 1, 1, C - 2, Blocks.SKELETON_SKULL.defaultBlockState()
                .setValue(SkullBlock.ROTATION, 0));
    }
}
