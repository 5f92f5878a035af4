package dev.privera.site.build;

import dev.privera.site.Site;
import dev.privera.site.SiteRegistry;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cemitério das Almas — um cercado de madeira escura com fileiras de lápides,
 * velas roxas, um toco musgoso e um mausoléu de ardósia. Do mausoléu uma escada
 * desce até a cripta subterrânea, onde ficam o selo e a arca.
 */
public final class SoulCemetery {

    private SoulCemetery() {}

    /**
     * C also sets the y of CHEST and RESIDENT. C - 7 gives y = 1 only while C is 8, which puts the
     * chest at (10, 1, 2) inside the mausoleum and the resident at (13, 1, 4) east of it.
     */
    public static final int C = 8;

    // --- pontos funcionais -------------------------------------------------------
    public static final int CRYPT_Y = -5;   // o salão subterrâneo

    /** Bloco do Selo da Cripta, no salão subterrâneo. */
    public static final int[] SEAL = {C, CRYPT_Y, C - 2};
    /** Arca selada ao lado do selo. */
    public static final int[] ARCA = {C, CRYPT_Y, C};
    /** Baú público do mausoléu. */
    public static final int[] CHEST = {C + 2, C - 7, C - 6};
    /** Posição do morador. */
    public static final int[] RESIDENT = {C + 5, C - 7, C - 4};

    public static void build(SiteBuilder b) {
        // terreno de solo variado.
        BlockState[] soil = {Blocks.PODZOL.defaultBlockState(), Blocks.COARSE_DIRT.defaultBlockState(),
                Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState(),
                Blocks.ROOTED_DIRT.defaultBlockState()};
        for (int x = 0; x < b.width(); x++) {
            for (int z = 0; z < b.depth(); z++) {
                // Grass appears twice in soil, so it fills two of the five slots pick chooses
                // from.
                b.foundation(x, z, b.pick(x, 0, z, soil), Blocks.DIRT.defaultBlockState());
            }
        }
        b.clearAbove(0, 0, b.width() - 1, b.depth() - 1, 1);

        // cercado baixo de madeira escura (é cemitério, não fortaleza) + portão.
        int w = b.width() - 1, d = b.depth() - 1;
        for (int x = 0; x <= w; x++) {
            b.set(x, 1, 0, Blocks.DARK_OAK_FENCE);
            b.set(x, 1, d, Blocks.DARK_OAK_FENCE);
        }
        for (int z = 0; z <= d; z++) {
            b.set(0, 1, z, Blocks.DARK_OAK_FENCE);
            b.set(w, 1, z, Blocks.DARK_OAK_FENCE);
        }
        // The gate replaces the fence post at x = C on the south side, so it must come after the
        // fence loops.
        b.set(C, 1, d, Blocks.DARK_OAK_FENCE_GATE.defaultBlockState()
                .setValue(FenceGateBlock.FACING, Direction.SOUTH));

        // lanternas de alma nos quatro cantos e no portão.
        for (int[] c : new int[][]{{0, 0}, {w, 0}, {0, d}, {w, d}, {C - 1, d}, {C + 1, d}}) {
            // At y = 2 the lanterns sit on fence posts: the four corners plus the two posts beside
            // the gate.
            b.lantern(c[0], 2, c[1], true);
        }
        // caminho de cascalho do portão até a porta do mausoléu.
        for (int z = C - 2; z <= d; z++) b.set(C, 0, z, Blocks.GRAVEL);

        // The gravel path starts at z = C - 2 = 6, the first row south of the mausoleum (z 1 to
        // 5). It keeps to x = C, a column no grave uses.
        graves(b);
        stump(b);
        mausoleum(b);
        // crypt must run after mausoleum. Its stair clears the floor tiles at (6, 0, 3) and (7, 0,
        // 3) to open the way down, and mausoleum would otherwise lay them back.
        crypt(b);

        b.resident(RESIDENT[0], RESIDENT[1], RESIDENT[2],
                Site.CEMETERY.resident());
    }

    /** Fileiras de lápides de muro, com velas, terra e flores ao pé. */
    private static void graves(SiteBuilder b) {
        BlockState[] stones = {Blocks.COBBLESTONE_WALL.defaultBlockState(),
                Blocks.MOSSY_STONE_BRICK_WALL.defaultBlockState(),
                Blocks.STONE_BRICK_WALL.defaultBlockState(),
                Blocks.POLISHED_BLACKSTONE_WALL.defaultBlockState()};
        BlockState[] flowers = {Blocks.ALLIUM.defaultBlockState(), Blocks.ALLIUM.defaultBlockState(),
                Blocks.LILY_OF_THE_VALLEY.defaultBlockState()};
        for (int gx : new int[]{2, 4, 6, 10, 12, 14}) {
            // The rows at z = 7 and 10 each get dirt and flowers at z + 1 and z + 2, so the last
            // row reaches z = 12. gx skips 8 to keep the path free.
            for (int gz : new int[]{C - 1, 10}) {
                b.set(gx, 1, gz, b.pick(gx, 1, gz, stones));
                if (b.chance(gx, 2, gz, 0.5)) {
                    // If roll returns values in [0, 1), the count runs from 1 to 3 candles, set on
                    // top of the headstone at y = 2.
                    b.candle(gx, 2, gz, Blocks.PURPLE_CANDLE, 1 + (int) (b.roll(gx, 3, gz) * 3), true);
                }
                // terra e flores à frente de cada lápide
                b.set(gx, 0, gz + 1, Blocks.ROOTED_DIRT);
                b.set(gx, 0, gz + 2, Blocks.COARSE_DIRT);
                b.set(gx, 1, gz + 1, b.pick(gx, 1, gz + 1, flowers));
                b.set(gx, 1, gz + 2, Blocks.ALLIUM);
            }
        }
    }

    /** Toco de carvalho escuro com musgo e cogumelos. */
    private static void stump(SiteBuilder b) {
        b.set(2, 1, C - 6, Blocks.DARK_OAK_LOG);
        b.set(2, 2, C - 6, Blocks.DARK_OAK_LOG);
        b.set(3, 1, C - 6, Blocks.DARK_OAK_WOOD);
        b.set(2, 0, C - 5, Blocks.MOSS_BLOCK);
        b.set(1, 0, C - 6, Blocks.MOSS_BLOCK);
        b.set(3, 0, C - 5, Blocks.PODZOL);
        b.set(2, 1, C - 5, Blocks.RED_MUSHROOM);
        b.set(2, 3, C - 6, Blocks.BROWN_MUSHROOM);
        b.set(1, 1, C - 6, Blocks.ALLIUM);
        b.set(3, 1, C - 5, Blocks.POPPY);
        b.set(1, 1, C - 5, Blocks.MOSS_CARPET);
        b.set(3, 2, C - 6, Blocks.MOSS_CARPET);
    }

    /** Mausoléu de ardósia com porta ao sul, baú, velas e um crânio. */
    private static void mausoleum(SiteBuilder b) {
        // The building spans x 5 to 11 and z 1 to 5, with the door in the z = 5 wall at x = C.
        int x0 = C - 3, z0 = C - 7;   // canto mínimo; 7×5 de pedra de revestimento
        int w = 7, d = 5;
        BlockState[] bricks = {Blocks.DEEPSLATE_BRICKS.defaultBlockState(),
                Blocks.DEEPSLATE_BRICKS.defaultBlockState(),
                Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState(),
                Blocks.POLISHED_DEEPSLATE.defaultBlockState()};
        for (int x = x0; x <= x0 + w - 1; x++) {
            for (int z = z0; z <= z0 + d - 1; z++) {
                b.set(x, 0, z, Blocks.DEEPSLATE_TILES);
                boolean edge = (x == x0 || x == x0 + w - 1 || z == z0 || z == z0 + d - 1);
                for (int y = 1; y <= 4; y++) {
                    b.set(x, y, z, edge ? b.pick(x, y, z, bricks) : Blocks.AIR.defaultBlockState());
                }
                // The whole footprint gets a slab roof at y = 5. The ridge loop then swaps the
                // middle row's inner cells for full tiles.
                b.set(x, 5, z, b.slab(Blocks.DEEPSLATE_TILE_SLAB, false));
            }
        }
        // cumeeira de ladrilhos no telhado, com um bloco lavrado no meio.
        for (int x = x0 + 1; x <= x0 + w - 2; x++) {
            b.set(x, 5, z0 + 2, Blocks.DEEPSLATE_TILES);
        }
        b.set(C, 6, z0 + 2, Blocks.CHISELED_DEEPSLATE);
        // porta escura (abertura de 2) na face sul, voltada para o caminho.
        b.set(C, 1, z0 + d - 1, Blocks.AIR);
        b.set(C, 2, z0 + d - 1, Blocks.AIR);
        // The opening at y 1 to 2 is capped by a chiseled lintel at y = 3.
        b.set(C, 3, z0 + d - 1, Blocks.CHISELED_DEEPSLATE);
        // z0 + d = 6 is the row just outside the south wall, on either side of the door.
        b.wallTorch(C - 1, 2, z0 + d, Direction.SOUTH, true);
        b.wallTorch(C + 1, 2, z0 + d, Direction.SOUTH, true);
        b.hangingLantern(C, 4, z0 + 2, true);

        // baú público lá dentro + um punhado de velas roxas.
        b.chest(CHEST[0], CHEST[1], CHEST[2], Direction.SOUTH,
                Site.CEMETERY.chestLoot());
        // (10, 1, 4) sits in the south-east inner corner, two cells south of the chest at (10, 1,
        // 2).
        b.candle(x0 + w - 2, 1, C - 4, Blocks.PURPLE_CANDLE, 3, true);
        // crânio olhando para a porta.
        b.set(C - 2, 1, C - 6, Blocks.SKELETON_SKULL.defaultBlockState()
                .setValue(SkullBlock.ROTATION, 8));
    }

    /** O salão da cripta sob o mausoléu: escada, crânios, ossos, selo e arca. */
    private static void crypt(SiteBuilder b) {
        // bloco maciço de ardósia em volta do salão.
        b.fill(C - 4, CRYPT_Y - 2, C - 7, C + 4, CRYPT_Y + 4, C + 1, Blocks.DEEPSLATE);
        // piso de ladrilhos e o vão do salão.
        b.fill(C - 3, CRYPT_Y - 1, C - 6, C + 3, CRYPT_Y - 1, C, Blocks.DEEPSLATE_TILES);
        // Air is carved after the solid fill and floor, so the hall (x 5 to 11, y -5 to -3, z 2 to
        // 8) stays open. Reordering these fills would close it.
        b.fill(C - 3, CRYPT_Y, C - 6, C + 3, CRYPT_Y + 2, C, Blocks.AIR);
        // teto de tijolos de ardósia.
        b.fill(C - 3, CRYPT_Y + 3, C - 6, C + 3, CRYPT_Y + 3, C, Blocks.DEEPSLATE_BRICKS);
        // escada que desce do mausoléu até o salão, com dois de vão livre.
        for (int k = 0; k <= 4; k++) {
            int x = C - 2 + k;
            // Steps run from x 6 to 10 along z = 3, dropping from y = -1 to the hall level at y =
            // -5. Each step clears two cells above it, which at the top end cuts through the
            // ceiling at y = -2 and the mausoleum floor at y = 0.
            int y = CRYPT_Y + 4 - k;
            b.set(x, y, C - 5, b.stair(Blocks.DEEPSLATE_BRICK_STAIRS, Direction.WEST, false));
            b.set(x, y + 1, C - 5, Blocks.AIR);
            b.set(x, y + 2, C - 5, Blocks.AIR);
        }
        // pedestais com crânios nas paredes oeste e leste.
        for (int z = C - 3; z <= C - 1; z += 2) {
            // z takes only 5 and 7, clear of the stair row at z = 3 and the corner bones at z = 2
            // and 8.
            b.set(C - 3, CRYPT_Y, z, Blocks.POLISHED_DEEPSLATE);
            b.set(C + 3, CRYPT_Y, z, Blocks.POLISHED_DEEPSLATE);
            // ROTATION has 16 steps per turn. Here 4 and 12 are opposite quarter turns, and the
            // mausoleum skull's 8 is a half turn.
            b.set(C - 3, CRYPT_Y + 1, z, Blocks.SKELETON_SKULL.defaultBlockState()
                    .setValue(SkullBlock.ROTATION, 4));
            b.set(C + 3, CRYPT_Y + 1, z, Blocks.SKELETON_SKULL.defaultBlockState()
                    .setValue(SkullBlock.ROTATION, 12));
        }
        // ossos e teias nos quatro cantos.
        for (int[] p : new int[][]{{C - 3, C - 6}, {C + 3, C - 6}, {C - 3, C}, {C + 3, C}}) {
            b.set(p[0], CRYPT_Y, p[1], Blocks.BONE_BLOCK);
            b.set(p[0], CRYPT_Y + 1, p[1], Blocks.BONE_BLOCK);
            b.set(p[0], CRYPT_Y + 2, p[1], Blocks.COBWEB);
        }
        // lanternas de alma pendem do teto; velas roxas no chão.
        b.hangingLantern(C - 1, CRYPT_Y + 2, C - 3, true);
        // y = CRYPT_Y + 2 = -3 is the top air layer, just under the brick ceiling at -2.
        b.hangingLantern(C + 1, CRYPT_Y + 2, C - 1, true);
        b.candle(C - 1, CRYPT_Y, C - 1, Blocks.PURPLE_CANDLE, 2, true);
        b.candle(C + 1, CRYPT_Y, C - 3, Blocks.PURPLE_CANDLE, 3, true);

        // o selo da cripta e a arca selada.
        b.set(SEAL[0], SEAL[1], SEAL[2], SiteRegistry.SELO_DA_CRIPTA.get());
        // The seal at z = 6 and the arca at z = 8 both stand in the x = C column of the hall.
        b.sealedChest(ARCA[0], ARCA[1], ARCA[2], Direction.NORTH);
    }
}
