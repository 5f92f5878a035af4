/*
 * Builds the alchemist site into a SiteBuilder: it clears the footprint, raises mangrove stilts,
 * scatters fungi on open ground, lays a spruce deck at height DECK, and then builds the cherry
 * hut, its mud-brick roof and its furnishings on top. The public coordinate arrays are also used
 * inside build, so the cauldron, chest and resident positions live in one place. The steps must
 * run in order, because later writes overwrite earlier ones: the door cuts into the walls, and the
 * cauldron's campfire replaces a deck plank.
 */
package dev.privera.site.build;

import dev.privera.block.ModBlocks;
import dev.privera.home.HomeBlocks;
import dev.privera.site.Site;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * O alquimista: uma cabana de cerejeira sobre um deck de abeto, erguido em
 * estacas de mangue, com telhado de mud brick e chaminé.
 */
public final class AlchemistHut {

    /**
     * Deck height. The stilts fill y=1 up to DECK-1, the fence sits at DECK+1, and the hut, roof
     * and interior heights are all offsets from it.
     */
    public static final int DECK = 3;
    /**
     * The cauldron stands on the deck floor at y=4. Its x of 6 also places the hut door, and a
     * campfire goes one block below it, inside the deck.
     */
    public static final int[] CAULDRON = {6, 4, 5};
    public static final int[] CHEST = {3, 4, 7};
    public static final int[] RESIDENT = {5, 4, 6};

    private AlchemistHut() { }

    public static void build(SiteBuilder b) {
        BlockState log = Blocks.MANGROVE_LOG.defaultBlockState();

        // Clears everything above the ground layer first, so that fungi sees air at y=1 except on
        // the stilt columns.
        b.clearAbove(0, 0, b.width() - 1, b.depth() - 1, 1);

        // --- Estacas assentadas no terreno ----------------------------------
        int[][] stilts = {{1, 1}, {6, 1}, {11, 1}, {1, 6}, {11, 6}, {1, 11}, {6, 11}, {11, 11}};
        // Eight stilts on the deck's edges and corners, spaced five apart, with no centre stilt.
        for (int[] s : stilts) {
            b.foundation(s[0], s[1], log, log);
            // With DECK = 3 this places logs at y=1 and y=2, directly under the deck planks at
            // y=3.
            for (int y = 1; y < DECK; y++) b.set(s[0], y, s[1], log);
        }
        // Runs after the stilts, so their non-air y=1 cells make fungi skip those columns.
        fungi(b);

        // --- Soalho ----------------------------------------------------------
        for (int x = 1; x <= 11; x++) {
            for (int z = 1; z <= 11; z++) b.set(x, DECK, z, Blocks.SPRUCE_PLANKS);
        }

        // --- Cerca de borda; a escada deixa UMA entrada clara ----------------
        for (int x = 1; x <= 11; x++) {
            // The gap at x=6 on the south edge lines up with the ladder at z=12 and with the door
            // at x=6.
            b.set(x, DECK + 1, 11, x == 6 ? Blocks.AIR : Blocks.SPRUCE_FENCE);
            b.set(x, DECK + 1, 1, Blocks.SPRUCE_FENCE);
        }
        for (int z = 1; z <= 11; z++) {
            b.set(1, DECK + 1, z, Blocks.SPRUCE_FENCE);
            b.set(11, DECK + 1, z, Blocks.SPRUCE_FENCE);
        }
        // Lanterns at y=5 sit on top of the two south corner fence posts.
        b.lantern(1, DECK + 2, 11, false);
        b.lantern(11, DECK + 2, 11, false);

        // --- Escada até o deck, na abertura da cerca ---------------------------
        b.ladder(6, 1, DECK, 12, Direction.SOUTH);

        // --- A cabana: 9x7, com janelas de vidro rosa ----------------------------
        hut(b);
        roof(b);
        inside(b);

        // The resident stands on the deck at y=4, inside the hut, beside the carpets.
        b.resident(RESIDENT[0], RESIDENT[1], RESIDENT[2], Site.ALCHEMIST.resident());
    }

    /**
     * Brown mushroom is listed twice, so any bias in pick favours brown over red.
     */
    private static void fungi(SiteBuilder b) {
        BlockState[] mushroom = {
                Blocks.RED_MUSHROOM.defaultBlockState(),
                Blocks.BROWN_MUSHROOM.defaultBlockState(),
                Blocks.BROWN_MUSHROOM.defaultBlockState()
        };
        for (int x = 0; x < b.width(); x++) {
            for (int z = 0; z < b.depth(); z++) {
                BlockState ground = b.get(x, 0, z);
                // Skips air, fluid, and cells with anything above them, such as stilts.
                if (ground.isAir() || !ground.getFluidState().isEmpty() || !b.get(x, 1, z).isAir()) {
                    continue;
                }
                // The chance calls use different second arguments (0, 5, 1), so the ground, soil
                // and mushroom decisions are made separately.
                if (!b.chance(x, 0, z, 0.55)) continue;
                b.set(x, 0, z, b.chance(x, 5, z, 0.5) ? Blocks.MYCELIUM : Blocks.PODZOL);
                if (b.chance(x, 1, z, 0.6)) b.set(x, 1, z, b.pick(x, 1, z, mushroom));
            }
        }
    }

    private static void hut(SiteBuilder b) {
        int y0 = DECK + 1;
        // The walls span y=4 to y=7, and the top row (y1) switches to birch planks.
        int y1 = y0 + 3;
        BlockState beam = Blocks.STRIPPED_BIRCH_LOG.defaultBlockState();
        BlockState plank = Blocks.CHERRY_PLANKS.defaultBlockState();
        BlockState glass = Blocks.PINK_STAINED_GLASS_PANE.defaultBlockState();

        for (int x = 2; x <= 10; x++) {
            for (int z = 2; z <= 8; z++) {
                boolean wall = x == 2 || x == 10 || z == 2 || z == 8;
                if (!wall) continue;
                boolean corner = (x == 2 || x == 10) && (z == 2 || z == 8);
                for (int y = y0; y <= y1; y++) {
                    // Windows go only at y=5: at x=4 and x=8 on the north and south walls, and at
                    // z=5 on the west and east walls.
                    boolean window = y == y0 + 1 && !corner
                            && ((z == 2 || z == 8) && (x == 4 || x == 8) || (x == 2 || x == 10) && z == 5);
                    b.set(x, y, z, corner ? beam : window ? glass
                            : y == y1 ? Blocks.BIRCH_PLANKS.defaultBlockState() : plank);
                }
            }
        }
        // The door replaces the south wall blocks at x=6, so it must come after the wall loop.
        b.door(CAULDRON[0] + 0, y0, 8, Blocks.CHERRY_DOOR, Direction.SOUTH);

        // Forro plano logo acima das paredes.
        for (int x = 2; x <= 10; x++) {
            for (int z = 2; z <= 8; z++) b.set(x, y1 + 1, z, Blocks.SPRUCE_PLANKS);
        }
    }

    /**
     * The roof base is y=8, level with the ceiling. Each step k raises the stair rows by one and
     * moves them inward, from z=1 and z=9 to z=4 and z=6 at k=3.
     */
    private static void roof(SiteBuilder b) {
        int y = DECK + 5;
        for (int k = 0; k <= 3; k++) {
            int yy = y + k;
            for (int x = 1; x <= 11; x++) {
                b.set(x, yy, 1 + k, b.stair(Blocks.MUD_BRICK_STAIRS, Direction.SOUTH, false));
                b.set(x, yy, 9 - k, b.stair(Blocks.MUD_BRICK_STAIRS, Direction.NORTH, false));
            }
            // Empenas fechando os lados até a cumeeira.
            if (k >= 1) {
                // The gable narrows by one per side each step. For example, k=1 fills z=3..7 and
                // k=3 fills only z=5.
                for (int z = 2 + k; z <= 8 - k; z++) {
                    b.set(2, yy, z, Blocks.CHERRY_PLANKS);
                    b.set(10, yy, z, Blocks.CHERRY_PLANKS);
                }
            }
        }
        // CUMEEIRA: fileira de mud brick coberta por lajes.
        for (int x = 1; x <= 11; x++) {
            // The ridge at y=11, z=5 fills the gap between the top stairs at z=4 and z=6, and
            // overwrites the k=3 gable blocks.
            b.set(x, y + 3, 5, Blocks.MUD_BRICKS);
        }
        for (int x = 1; x <= 11; x++) {
            b.set(x, y + 4, 5, b.slab(Blocks.MUD_BRICK_SLAB, false));
        }
        // Chaminé de tijolo com fogueira apagada no topo.
        b.set(10, y + 4, 4, Blocks.BRICKS);
        // The unlit campfire sits on the brick at y=12, one block above the ridge slabs' level.
        b.set(10, y + 5, 4, Blocks.CAMPFIRE.defaultBlockState()
                .setValue(CampfireBlock.LIT, false));
    }

    private static void inside(SiteBuilder b) {
        int y = DECK + 1;

        // Caldeirão central sobre uma fogueira embutida no soalho.
        b.set(CAULDRON[0], CAULDRON[1] - 1, CAULDRON[2], Blocks.CAMPFIRE);
        // The campfire above is written at y=3, replacing a deck plank, so inside must run after
        // the deck loop in build.
        b.set(CAULDRON[0], CAULDRON[1], CAULDRON[2], ModBlocks.CALDEIRAO_DA_BRUXA.get());

        // Estantes de ingredientes na parede norte, barris e suporte de poções.
        b.set(4, y, 3, b.facing(ModBlocks.ESTANTE_DE_INGREDIENTES.get(), Direction.SOUTH));
        b.set(5, y, 3, b.facing(ModBlocks.ESTANTE_DE_INGREDIENTES.get(), Direction.SOUTH));
        b.set(8, y, 3, Blocks.BARREL);
        b.set(8, y + 1, 3, Blocks.BREWING_STAND);
        // Canto das ervas junto à parede leste.
        b.set(9, y, 7, b.facing(HomeBlocks.POTE_DE_ERVAS.get(), Direction.WEST));
        b.set(9, y, 6, Blocks.BARREL);
        b.set(9, y + 1, 6, Blocks.POTTED_RED_MUSHROOM);
        b.set(9, y, 3, Blocks.BARREL);
        b.set(9, y + 1, 3, Blocks.POTTED_CRIMSON_FUNGUS);

        // Cantos menores: barril com vaso e velas.
        b.set(3, y, 3, Blocks.BARREL);
        b.set(3, y + 1, 3, Blocks.POTTED_BROWN_MUSHROOM);
        b.candle(3, y, 5, Blocks.PINK_CANDLE, 3, true);
        // The top slab raises the magenta candles placed on it at y=5.
        b.set(8, y, 4, b.slab(Blocks.SPRUCE_SLAB, true));
        b.candle(8, y + 1, 4, Blocks.MAGENTA_CANDLE, 2, true);

        b.chest(CHEST[0], CHEST[1], CHEST[2], Direction.EAST, Site.ALCHEMIST.chestLoot());

        // Tapetes rosa no piso.
        b.set(4, y, 6, Blocks.PINK_CARPET);
        b.set(4, y, 5, Blocks.PINK_CARPET);

        // Lanternas suspensas do forro.
        b.hangingLantern(5, DECK + 4, 4, false);
        b.hangingLantern(8, DECK + 4, 6, false);
    }
}
