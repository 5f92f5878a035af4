package dev.privera.site.build;

import dev.privera.home.HomeBlocks;
import dev.privera.site.Site;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.LightningRodBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Observatório do Vidente — uma torre de arenito de três andares coroada por
 * uma cúpula de vidro em degraus. Térreo com mesa, bancos e estantes, andar do
 * meio de estudo com mesa de cartografia, e o último andar com a bola de cristal,
 * um pára-raios e cristais de ametista.
 */
public final class SeerObservatory {

    private SeerObservatory() {}

    /**
     * Furnishing coordinates are written for C = 5 and the radius 4 tower, so x and z run from 1
     * to 9.
     */
    public static final int C = 5;            // centro da torre em x e z
    public static final int MID_FLOOR = 6;    // piso do andar do meio, de abeto
    public static final int TOP_FLOOR = 11;   // piso do último andar, sob a cúpula de vidro

    // Bola de cristal no centro do último andar (y = 12).
    public static final int[] BALL = {5, 12, 5};

    /** Mesa do térreo. */
    public static final int[] TABLE = {5, 1, 5};
    /** Baú público do térreo. */
    public static final int[] CHEST = {8, 1, 6};
    /** Posição do morador. */
    public static final int[] RESIDENT = {3, 1, 7};

    /** Quadrado de lado 2·radius+1 em torno do centro, com os cantos chanfrados. */
    static boolean inside(int x, int z, int radius) {
        int ax = Math.abs(x - C);
        int az = Math.abs(z - C);
        // With radius 4 the ax + az ≤ 6 test drops (4,3), (3,4) and (4,4) in each corner. For
        // radius 2 or less the sum can never exceed radius + 2, so those are full squares. Radius
        // 3 loses only its (3,3) corners.
        return ax <= radius && az <= radius && ax + az <= radius + 2;
    }

    /**
     * A wall cell lies inside radius 4 and has at least one of its four side neighbours outside.
     * The chamfer therefore becomes a stepped diagonal: (9, 7) and (8, 8) are wall, while (8, 7)
     * is interior.
     */
    static boolean wall(int x, int z) {
        if (!inside(x, z, 4)) return false;
        return !inside(x + 1, z, 4) || !inside(x - 1, z, 4)
                || !inside(x, z + 1, 4) || !inside(x, z - 1, 4);
    }

    public static void build(SiteBuilder b) {
        b.ground(Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState());

        BlockState body = Blocks.SMOOTH_SANDSTONE.defaultBlockState();
        BlockState band = Blocks.CUT_SANDSTONE.defaultBlockState();
        BlockState window = Blocks.YELLOW_STAINED_GLASS_PANE.defaultBlockState();

        // Anel de terra grossa em volta da torre.
        for (int x = 0; x < b.width(); x++) {
            for (int z = 0; z < b.depth(); z++) {
                if (!inside(x, z, 4) && inside(x, z, 5) && b.chance(x, 0, z, 0.7)) {
                    b.set(x, 0, z, Blocks.COARSE_DIRT);
                }
            }
        }
        // Caminho de cascalho até a porta.
        for (int z = 9; z < b.depth(); z++) {
            // The tower pass below runs later and turns z = 9, the south wall row, into granite,
            // so gravel remains only from z = 10 outward.
            b.set(C, 0, z, Blocks.GRAVEL);
        }

        // Piso térreo, paredes de arenito com faixas e janelas, e os pisos dos andares de cima.
        for (int x = 0; x < b.width(); x++) {
            for (int z = 0; z < b.depth(); z++) {
                if (!inside(x, z, 4)) continue;
                b.set(x, 0, z, wall(x, z)
                        ? Blocks.POLISHED_GRANITE.defaultBlockState()
                        : Blocks.SPRUCE_PLANKS.defaultBlockState());
                if (wall(x, z)) {
                    for (int y = 1; y <= 11; y++) {
                        // Bands fall at y = 1, 5 and 10. The only wall cells with z == C are x = 1
                        // and x = 9, so y = 3 and y = 8 each get one west and one east window.
                        boolean win = (y == 3 || y == 8) && z == C;
                        b.set(x, y, z, win ? window : (y == 1 || y % 5 == 0 ? band : body));
                    }
                } else {
                    // Wall cells skip the upper floors because their column already reaches y =
                    // 11, level with TOP_FLOOR.
                    b.set(x, MID_FLOOR, z, Blocks.SPRUCE_PLANKS);
                    b.set(x, TOP_FLOOR, z, Blocks.POLISHED_DEEPSLATE);
                }
            }
        }

        // Cúpula de vidro em degraus sobre as paredes.
        for (int x = 0; x < b.width(); x++) {
            for (int z = 0; z < b.depth(); z++) {
                if (wall(x, z)) {
                    b.set(x, 12, z, Blocks.CHISELED_SANDSTONE);
                    b.set(x, 13, z, (x + z) % 2 == 0
                            ? Blocks.GLASS : Blocks.YELLOW_STAINED_GLASS);
                }
                // Layers step inward. The wall ring carries y = 12 and 13. The radius 3 ring, a
                // 7×7 less one cell per corner and less the 5×5, carries y = 14. The 16 cells
                // between 5×5 and 3×3 carry y = 15, and a full 3×3 cap sits at y = 16.
                if (inside(x, z, 3) && !inside(x, z, 2)) {
                    b.set(x, 14, z, Blocks.GLASS);
                }
                if (inside(x, z, 2) && !inside(x, z, 1)) {
                    b.set(x, 15, z, Blocks.YELLOW_STAINED_GLASS);
                }
                if (inside(x, z, 1)) {
                    b.set(x, 16, z, Blocks.GLASS);
                }
            }
        }
        // The rod stands on the centre of the 3×3 cap at y = 16.
        b.set(C, 17, C, Blocks.LIGHTNING_ROD);

        // Vão da escada de mão através dos pisos dos andares.
        b.set(C, MID_FLOOR, 2, Blocks.AIR);
        b.set(C, TOP_FLOOR, 2, Blocks.AIR);
        // The holes at z = 2 in both upper floors line up with this ladder column at x = C.
        b.ladder(C, 1, 11, 2, Direction.SOUTH);

        // This must follow the wall pass, which would otherwise fill the opening. C + 4 = 9 is the
        // south wall row, in line with the gravel path.
        b.door(C, 1, C + 4, Blocks.SPRUCE_DOOR, Direction.SOUTH);

        // Furnishing runs after the shell and floors, so each piece replaces whatever those passes
        // left in its cell.
        ground(b);
        middle(b);
        top(b);

        b.resident(RESIDENT[0], RESIDENT[1], RESIDENT[2],
                Site.OBSERVATORY.resident());
    }

    private static void ground(SiteBuilder b) {
        // mesa: cerca com tapete por cima.
        b.set(TABLE[0], TABLE[1], TABLE[2], Blocks.DARK_OAK_FENCE);
        b.set(TABLE[0], TABLE[1] + 1, TABLE[2], Blocks.YELLOW_CARPET);
        // bancos dos dois lados da mesa.
        b.set(4, 1, 5, b.stair(Blocks.SPRUCE_STAIRS, Direction.WEST, false));
        b.set(6, 1, 5, b.stair(Blocks.SPRUCE_STAIRS, Direction.EAST, false));
        // estante na parede oeste.
        for (int z = C - 1; z <= C + 1; z++) {
            b.set(2, 1, z, Blocks.BOOKSHELF);
            b.set(2, 2, z, Blocks.BOOKSHELF);
        }
        // atril e baú na parede leste, barril com velas.
        b.set(C + 3, 1, C - 1, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.WEST));
        b.chest(CHEST[0], CHEST[1], CHEST[2], Direction.WEST,
                Site.OBSERVATORY.chestLoot());
        // Both barrels stand at x = C ± 1 on row z = 3, leaving x = C clear in front of the ladder
        // at z = 2.
        b.set(C - 1, 1, C - 2, Blocks.BARREL);
        b.candle(C - 1, 2, C - 2, Blocks.YELLOW_CANDLE, 3, true);

        // barril com vaso de flor.
        b.set(C + 1, 1, C - 2, Blocks.BARREL);
        b.set(C + 1, 2, C - 2, Blocks.POTTED_AZURE_BLUET);

        b.candle(C + 2, 1, C + 2, Blocks.YELLOW_CANDLE, 2, true);
        // y = 5 is just under the middle floor at MID_FLOOR = 6.
        b.hangingLantern(C, 5, C, false);
    }

    private static void middle(SiteBuilder b) {
        int y = MID_FLOOR + 1;
        // mesa de cartografia na parede oeste.
        b.set(C - 3, y, C, Blocks.CARTOGRAPHY_TABLE);
        // estantes na parede leste.
        b.set(C + 3, y, C, Blocks.BOOKSHELF);
        b.set(C + 3, y + 1, C, Blocks.BOOKSHELF);
        b.set(C + 3, y, C + 1, Blocks.BOOKSHELF);
        // atril voltado para o norte.
        b.set(C, y, C + 2, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.NORTH));
        // The candles stand on top of the cartography table at (C - 3, y).
        b.candle(C - 3, y + 1, C, Blocks.ORANGE_CANDLE, 2, true);
        b.set(C - 2, y, C + 2, Blocks.YELLOW_CARPET);
        b.set(C - 1, y, C + 2, Blocks.YELLOW_CARPET);
        // lanterna pendurada sob o piso do último andar.
        b.hangingLantern(C, 10, C, false);
    }

    private static void top(SiteBuilder b) {
        // bola de cristal sobre um pedestal de arenito.
        b.set(BALL[0], BALL[1] - 1, BALL[2], Blocks.CHISELED_SANDSTONE);
        // The pedestal replaces the floor block at y = TOP_FLOOR, since BALL[1] is 12.
        b.set(BALL[0], BALL[1], BALL[2], HomeBlocks.BOLA_DE_CRISTAL.get());
        // cerca com pára-raios e cristais de ametista.
        int y = TOP_FLOOR + 1;
        b.set(C + 2, y, C - 2, Blocks.SPRUCE_FENCE);
        b.set(C + 2, y + 1, C - 2, Blocks.LIGHTNING_ROD.defaultBlockState()
                .setValue(LightningRodBlock.FACING, Direction.UP));
        for (int[] p : new int[][]{{C - 2, C - 1}, {C + 2, C + 2}, {C - 2, C + 1}}) {
            b.set(p[0], y, p[1], Blocks.AMETHYST_CLUSTER.defaultBlockState()
                    .setValue(AmethystClusterBlock.FACING, Direction.UP));
        }
        b.set(C - 1, y, C + 2, Blocks.YELLOW_CARPET);
        b.set(C + 1, y, C + 2, Blocks.YELLOW_CARPET);
        // quatro velas num só bloco.
        b.candle(C - 1, y, C - 1, Blocks.YELLOW_CANDLE, 4, true);
    }
}
