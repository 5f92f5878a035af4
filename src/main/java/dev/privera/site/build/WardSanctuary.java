package dev.privera.site.build;

import dev.privera.block.ModBlocks;
import dev.privera.site.Site;
import dev.privera.site.SiteRegistry;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Santuário da Vigília — um anel de pedra redondo com quatro aberturas nos eixos,
 * piso de pedra, fogueiras nos cantos internos, um círculo de sal consagrado e
 * pedras de guarda em volta da Pedra da Vigília, no centro.
 */
public final class WardSanctuary {

    private WardSanctuary() {}

    public static final int C = 7;

    // --- pontos funcionais -------------------------------------------------------
    /** Bloco da Pedra da Vigília, no centro do círculo. */
    public static final int[] STONE = {C, 1, C};
    /** Arca selada ao norte da pedra. */
    public static final int[] ARCA = {C, 1, C - 3};
    /** Baú público a oeste da pedra. */
    public static final int[] CHEST = {C - 4, 1, C};
    /** Posição do morador. */
    public static final int[] RESIDENT = {C + 4, 1, C + 1};

    /** Distância horizontal ao centro do círculo. */
    static double dist(int x, int z) {
        return Math.sqrt((x - C) * (x - C) + (z - C) * (z - C));
    }

    /** As quatro aberturas do anel, de três blocos de largura, nos eixos. */
    static boolean opening(int x, int z) {
        // This is tested only on ring cells. There it matches the three cells six steps out on
        // each axis, such as (6, 1), (7, 1) and (8, 1) on the north side.
        return (Math.abs(x - C) <= 1 && Math.abs(z - C) >= 5)
                || (Math.abs(z - C) <= 1 && Math.abs(x - C) >= 5);
    }


    public static void build(SiteBuilder b) {
        b.ground(Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.STONE.defaultBlockState());

        BlockState[] paving = {Blocks.STONE_BRICKS.defaultBlockState(),
                Blocks.STONE_BRICKS.defaultBlockState(), Blocks.CRACKED_STONE_BRICKS.defaultBlockState(),
                Blocks.COBBLESTONE.defaultBlockState(), Blocks.ANDESITE.defaultBlockState()};
        BlockState[] wallStone = {Blocks.STONE_BRICKS.defaultBlockState(),
                Blocks.STONE_BRICKS.defaultBlockState(), Blocks.MOSSY_STONE_BRICKS.defaultBlockState(),
                Blocks.CRACKED_STONE_BRICKS.defaultBlockState()};

        // piso do círculo + anel de quatro de altura (nas aberturas fica só o lintel).
        for (int x = 0; x < b.width(); x++) {
            for (int z = 0; z < b.depth(); z++) {
                double r = dist(x, z);
                if (r < 6.5) {
                    b.set(x, 0, z, b.pick(x, 0, z, paving));
                }
                // The ring is the one-block band with r in [5.5, 6.5). The paving above reaches
                // the same outer edge.
                if (r >= 5.5 && r < 6.5) {
                    if (opening(x, z)) {
                        // Opening cells leave y 1 and 2 empty, giving a two-high passage under
                        // this lintel.
                        b.set(x, 3, z, Blocks.STONE_BRICKS);
                        b.set(x, 4, z, Blocks.CHISELED_STONE_BRICKS);
                    } else {
                        b.set(x, 1, z, (x + z) % 5 == 0
                                ? Blocks.CHISELED_STONE_BRICKS.defaultBlockState() : b.pick(x, 1, z, wallStone));
                        // Since 7 ≡ 1 and 3z ≡ 0 mod 3, this test reduces to x % 3 == 0, so runes
                        // fill whole x columns of the ring at y = 2. Loop coordinates are never
                        // negative, so % needs no sign handling.
                        b.set(x, 2, z, (x * 7 + z * 3) % 3 == 0
                                ? SiteRegistry.PEDRA_RUNICA.get().defaultBlockState()
                                : b.pick(x, 2, z, wallStone));
                        b.set(x, 3, z, b.pick(x, 3, z, wallStone));
                        b.set(x, 4, z, b.slab(Blocks.STONE_BRICK_SLAB, false));
                    }
                }
            }
        }

        // caminho de cascalho até a abertura sul.
        for (int z = C + 5; z < b.depth(); z++) {
            // Starting at C + 5 = 12 lays gravel over paving already placed on the last inner row
            // and in the south opening at z = 13.
            for (int x = C - 1; x <= C + 1; x++) b.set(x, 0, z, Blocks.GRAVEL);
        }
        // a pedra da vigília sobre um bloco lavrado no piso.
        b.set(STONE[0], STONE[1] - 1, STONE[2], Blocks.CHISELED_STONE_BRICKS);
        b.set(STONE[0], STONE[1], STONE[2], SiteRegistry.PEDRA_DA_VIGILIA.get());

        // lanternas sobre as quatro aberturas.
        b.lantern(C, 5, 1, false);
        // C * 2 - 1 = 13 is the far ring cell, six steps from the centre just like 1. y = 5 rests
        // on the chiseled lintel top at y = 4.
        b.lantern(C, 5, C * 2 - 1, false);
        b.lantern(1, 5, C, false);
        b.lantern(C * 2 - 1, 5, C, false);

        // fogueiras sobre pedestais nos quatro cantos internos.
        for (int[] p : new int[][]{{C - 3, C - 3}, {C + 3, C - 3}, {C - 3, C + 3}, {C + 3, C + 3}}) {
            b.set(p[0], 1, p[1], Blocks.CHISELED_STONE_BRICKS);
            b.set(p[0], 2, p[1], Blocks.CAMPFIRE);
        }
        // terracota vidrada em cruz no piso, a dois blocos da pedra.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Doubling each direction's unit step gives (C ± 2, C) and (C, C ± 2), which lie
            // inside the salt circle.
            b.set(C + d.getStepX() * 2, 0, C + d.getStepZ() * 2, b.facing(Blocks.ORANGE_GLAZED_TERRACOTTA, d));
        }
        // círculo de sal consagrado de raio 3 em volta da pedra.
        for (int x = C - 3; x <= C + 3; x++) {
            for (int z = C - 3; z <= C + 3; z++) {
                double r = dist(x, z);
                // r in [2.6, 3.4) picks 16 cells: offsets (3, 0), (3, 1) and (2, 2) in every sign
                // and order. The ARCA cell (C, 1, C - 3) is one of them, and the sealed chest
                // placed later takes that spot.
                if (r >= 2.6 && r < 3.4) {
                    b.set(x, 1, z, (Block) ModBlocks.SAL_CONSAGRADO.get());
                }
            }
        }
        // pedras de guarda nas diagonais da pedra.
        for (int[] p : new int[][]{{-1, -1}, {1, -1}, {-1, 1}, {1, 1}}) {
            // The diagonals lie at distance √2, between the stone and the salt ring.
            b.set(C + p[0], 1, C + p[1], (Block) ModBlocks.PEDRA_DE_GUARDA.get());
        }

        // a arca selada e o baú público a oeste.
        b.sealedChest(ARCA[0], ARCA[1], ARCA[2], Direction.SOUTH);
        // The chest at (C - 4, 1, C) sits between the lectern at z = C + 1 and the barrel at z = C
        // - 1, with the carpet one cell west.
        b.chest(CHEST[0], CHEST[1], CHEST[2], Direction.EAST,
                Site.SANCTUARY.chestLoot());

        // atril, barril com vaso e tapete junto ao baú.
        b.set(C - 4, 1, C + 1, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, Direction.EAST));
        b.set(C - 4, 1, C - 1, Blocks.BARREL);
        b.set(C - 4, 2, C - 1, Blocks.POTTED_WITHER_ROSE);
        b.set(C - 5, 1, C, Blocks.ORANGE_CARPET);

        b.resident(RESIDENT[0], RESIDENT[1], RESIDENT[2],
                Site.SANCTUARY.resident());
    }
}
