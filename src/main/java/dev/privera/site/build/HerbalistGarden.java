package dev.privera.site.build;

import dev.privera.block.ModBlocks;
import dev.privera.home.HomeBlocks;
import dev.privera.site.Site;
import dev.privera.specialty.Specialty;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * O jardim da herbalista: um recinto cercado com uma estufa de vidro,
 * canteiros de cultivo e flores, colmeia e composteira.
 *
 * <p>Layout:
 * <ul>
 *   <li>recinto cercado em toda a borda, com portão ao sul em x=7;</li>
 *   <li>caminho de terra do portão até a estufa;</li>
 *   <li>estufa 9x7 (3,1)-(11,7): corredor Norte/Sul central, canteiros de
 *       beladona, mandrágora e erva-lunar dos dois lados;</li>
 *   <li>horta a sudeste e canteiro de flores a sudoeste;</li>
 *   <li>residente (7,10), de frente para a estufa.</li>
 * </ul>
 */
public final class HerbalistGarden {

    /**
     * At y=0 the block sits in the floor of the central corridor.
     */
    public static final int[] GREENHOUSE_CORE = {7, 0, 4};  // estufa ritual
    /**
     * On the south passage row (z=6), inside the greenhouse walls.
     */
    public static final int[] CHEST = {10, 1, 6};
    /**
     * On the entrance path at x=7, between the greenhouse door and the gate.
     */
    public static final int[] RESIDENT = {7, 1, 10};

    private HerbalistGarden() { }

    public static void build(SiteBuilder b) {
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        b.ground(Blocks.GRASS_BLOCK.defaultBlockState(), dirt);
        int w = b.width() - 1;
        int d = b.depth() - 1;

        // --- Recinto: cerca de carvalho, lanternas nos cantos e dos dois
        //     lados do portão.
        for (int x = 0; x <= w; x++) {
            b.set(x, 1, 0, Blocks.OAK_FENCE);
            b.set(x, 1, d, Blocks.OAK_FENCE);
        }
        for (int z = 0; z <= d; z++) {
            b.set(0, 1, z, Blocks.OAK_FENCE);
            b.set(w, 1, z, Blocks.OAK_FENCE);
        }
        // Replaces the fence post at x=7, so it must stay after the fence loops.
        b.set(7, 1, d, Blocks.OAK_FENCE_GATE.defaultBlockState()
                .setValue(FenceGateBlock.FACING, Direction.SOUTH));
        // The four corners plus the posts on each side of the gate (x=6 and x=8), all one block
        // above the fence.
        for (int[] c : new int[][]{{0, 0}, {w, 0}, {0, d}, {w, d}, {6, d}, {8, d}}) {
            b.lantern(c[0], 2, c[1], false);
        }

        // --- Caminho de terra do portão até a porta da estufa.
        for (int z = 8; z <= d; z++) b.set(7, 0, z, Blocks.DIRT_PATH);
        // The door is at (7, 1, 7), so z=8 is the first row outside it.
        b.set(6, 0, 8, Blocks.DIRT_PATH);  // alarga o caminho diante da porta
        b.set(8, 0, 8, Blocks.DIRT_PATH);

        // --- Estufa: (3,1)-(11,7), com teto de vidro.
        greenhouse(b);

        // --- Horta e canteiro de flores ao sul, colmeia e composteira.
        beds(b, d);

        // --- Bordas: arbustos de frutas, cogumelos, barril e musgo.
        sides(b);

        Specialty s = Site.GARDEN.resident();
        b.resident(RESIDENT[0], RESIDENT[1], RESIDENT[2], s);
    }

    private static void greenhouse(SiteBuilder b) {
        BlockState log = Blocks.STRIPPED_OAK_LOG.defaultBlockState();
        BlockState glass = Blocks.GLASS_PANE.defaultBlockState();
        BlockState lime = Blocks.LIME_STAINED_GLASS_PANE.defaultBlockState();

        for (int x = 3; x <= 11; x++) {
            for (int z = 1; z <= 7; z++) {
                // Edge cells get the stone base, the walls and the plank rim. Inner cells only get
                // the glass roof at y=4.
                boolean edge = (x == 3 || x == 11 || z == 1 || z == 7);
                if (!edge) {
                    // Miolo do teto translúcido, com alguns blocos verde-lima.
                    b.set(x, 4, z, (x + z) % 4 == 0 ? Blocks.LIME_STAINED_GLASS : Blocks.GLASS);
                    continue;
                }
                b.set(x, 0, z, Blocks.MOSSY_STONE_BRICKS);
                boolean corner = (x == 3 || x == 11) && (z == 1 || z == 7);
                // Logs stand at the wall midpoints: z=4 on the east and west walls, and x=7 on the
                // north and south walls.
                boolean mullion = (x == 3 || x == 11) && (z == 1 || z == 4 || z == 7)
                        || (z == 1 || z == 7) && (x == 3 || x == 7 || x == 11);
                for (int y = 1; y <= 3; y++) {
                    // Middle course only, for example (3, 2, 3). Corners and mullions take
                    // precedence.
                    boolean leaf = y == 2 && (x + z) % 3 == 0;
                    b.set(x, y, z, corner ? log : mullion ? log : leaf ? lime : glass);
                }
                b.set(x, 4, z, Blocks.OAK_PLANKS);
            }
        }
        // Cumeeira de tronco ao longo do eixo X.
        for (int x = 3; x <= 11; x++) {
            b.set(x, 5, 4, Blocks.STRIPPED_OAK_LOG.defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.X));
        }
        // Porta alinhada ao portão e ao caminho.
        b.door(7, 1, 7, Blocks.OAK_DOOR, Direction.SOUTH);
        // Piso interno de pedra: corredor central e passagem junto à parede sul.
        for (int z = 2; z <= 6; z++) b.set(7, 0, z, Blocks.MOSSY_STONE_BRICKS);
        // The beds stop at z=5, so this row stays paved.
        for (int x = 4; x <= 10; x++) b.set(x, 0, 6, Blocks.MOSSY_STONE_BRICKS);

        // Must follow the corridor paving, which also covers (7, 0, 4).
        b.set(GREENHOUSE_CORE[0], GREENHOUSE_CORE[1], GREENHOUSE_CORE[2], ModBlocks.ESTUFA_RITUAL.get());

        // Canteiros de ervas raras dos dois lados do corredor.
        Block[] rare = {ModBlocks.BELADONA.get(), ModBlocks.MANDRAGORA.get(), ModBlocks.ERVA_LUNAR.get()};
        // x=7 is skipped to keep the corridor clear.
        for (int x = 4; x <= 10; x++) if (x != 7) {
            for (int z = 2; z <= 5; z++) {
                b.set(x, 0, z, Blocks.GRASS_BLOCK);
                // The index is (x + 2z) mod 3. For example, x=4, z=2 gives 8 mod 3 = 2, which
                // selects the third plant.
                b.set(x, 1, z, rare[Math.floorMod(x + z * 2, rare.length)]);
            }
        }

        // Varal de ervas no fim do corredor e pote de ervas junto à parede sul.
        b.set(7, 1, 2, b.facing(HomeBlocks.VARAL_DE_ERVAS.get(), Direction.SOUTH));
        b.set(4, 1, 6, b.facing(HomeBlocks.POTE_DE_ERVAS.get(), Direction.EAST));

        // --- Baú voltado para oeste, dentro da estufa.
        b.chest(CHEST[0], CHEST[1], CHEST[2], Direction.WEST, Site.GARDEN.chestLoot());
        // Vasos na passagem sul.
        b.set(9, 1, 6, Blocks.FLOWER_POT);
        b.set(5, 1, 6, Blocks.POTTED_FERN);
        // Lanternas suspensas do teto.
        b.hangingLantern(5, 3, 4, false);
        b.hangingLantern(9, 3, 4, false);
    }

    private static void beds(SiteBuilder b, int d) {
        // Horta a sudeste: farmland molhado, poça com vitória-régia e trigo, cenoura e batata.
        for (int x = 9; x <= 13; x++) for (int z = 9; z <= 11; z++) {
            // This one cell of the 5x3 plot holds water with a lily pad instead of a crop.
            if (x == 11 && z == 10) {
                b.set(x, 0, z, Blocks.WATER);
                b.set(x, 1, z, Blocks.LILY_PAD);
                continue;
            }
            b.set(x, 0, z, Blocks.FARMLAND.defaultBlockState()
                    .setValue(FarmBlock.MOISTURE, 7));
            Block crop = switch ((x + z) % 3) {
                case 0 -> Blocks.WHEAT;
                case 1 -> Blocks.CARROTS;
                default -> Blocks.POTATOES;
            };
            // 7 is the final growth stage for these crops. The rest are left at 4.
            int age = b.chance(x, 1, z, 0.6) ? 7 : 4;
            b.set(x, 1, z, crop.defaultBlockState().setValue(CropBlock.AGE, age));
        }
        // Canteiro de flores a sudoeste, (1,9) a (5,11).
        BlockState[] flowers = {
                Blocks.ALLIUM.defaultBlockState(), Blocks.CORNFLOWER.defaultBlockState(),
                Blocks.OXEYE_DAISY.defaultBlockState(), Blocks.LILY_OF_THE_VALLEY.defaultBlockState(),
                Blocks.AZURE_BLUET.defaultBlockState(), Blocks.POPPY.defaultBlockState()
        };
        for (int x = 1; x <= 5; x++) for (int z = 9; z <= 11; z++) {
            b.set(x, 0, z, b.chance(x, 0, z, 0.3) ? Blocks.ROOTED_DIRT.defaultBlockState() : Blocks.GRASS_BLOCK.defaultBlockState());
            // Reads back the block just set. Grass always gets a flower, while rooted dirt gets
            // one only on a further 70% roll.
            if (b.get(x, 0, z).is(Blocks.GRASS_BLOCK) || b.chance(x, 1, z, 0.7)) {
                b.set(x, 1, z, b.pick(x, 1, z, flowers));
            }
        }
        // Colmeia com mel junto ao canteiro de flores.
        b.set(1, 1, 8, Blocks.BEEHIVE.defaultBlockState()
                .setValue(BeehiveBlock.FACING, Direction.SOUTH)
                .setValue(BeehiveBlock.HONEY_LEVEL, 5));
        // Composteira quase cheia + feno junto à horta.
        b.set(13, 1, 8, Blocks.COMPOSTER.defaultBlockState()
                .setValue(ComposterBlock.LEVEL, 6));
        b.set(12, 1, 8, Blocks.HAY_BLOCK);
    }

    /** Bordas oeste e leste ao lado da estufa. */
    private static void sides(SiteBuilder b) {
        // z = 1, 3, 5, 7: one bush on every other block along x=1, between the fence (x=0) and the
        // greenhouse (x=3).
        for (int z = 1; z <= 7; z += 2) {
            b.set(1, 1, z, Blocks.SWEET_BERRY_BUSH.defaultBlockState()
                    .setValue(SweetBerryBushBlock.AGE, b.chance(1, 1, z, 0.5) ? 3 : 2));
        }
        // Cogumelos sobre podzol no lado oeste.
        b.set(2, 0, 2, Blocks.PODZOL);
        b.set(2, 1, 2, Blocks.BROWN_MUSHROOM);
        b.set(2, 0, 6, Blocks.PODZOL);
        b.set(2, 1, 6, Blocks.RED_MUSHROOM);
        // Lado leste: barril com muda em vaso.
        b.set(13, 1, 2, Blocks.BARREL);
        b.set(13, 2, 2, Blocks.POTTED_OAK_SAPLING);
        // Fardo de feno junto ao barril.
        b.set(13, 1, 3, Blocks.HAY_BLOCK);
        // Bloco e tapetes de musgo.
        b.set(12, 1, 5, Blocks.MOSS_BLOCK);
        b.set(13, 1, 5, Blocks.MOSS_CARPET);
        b.set(13, 1, 6, Blocks.MOSS_CARPET);
    }
}
