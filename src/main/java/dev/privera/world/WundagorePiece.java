/*
 * Builds one large ruin as a single structure piece, one chunk slice at a time: postProcess
 * receives the slice being generated as box. Every helper either goes through placeBlock, which
 * clips to that box, or checks box.isInside before touching a block entity, an entity or the raw
 * level. Each call rebuilds the whole layout in a fixed order (surface court and entrance hall,
 * first underground level, descending stair, domed sanctum) from a random seeded by the piece's
 * box, so later steps overwrite and reopen what earlier ones laid down. Local coordinates add onto
 * the box's minimum corner, with getWorldY shifted so local y 0 is the surface floor and the
 * sanctum floor is -30. Static helpers build Darkhold books and sign text that other code can also
 * use, and thronePos, surfaceY and local turn local coordinates into world positions.
 */
package dev.privera.world;

import dev.privera.block.ModBlocks;
import dev.privera.block.RuneTrapBlock;
import dev.privera.block.ThroneBlock;
import dev.privera.entity.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The Wundagore ruin: a walled surface court whose entrance hall leads down to
 * a first underground level (tile hall, library, hall of symbols, ossuary),
 * and from the ossuary a stair descends to the domed sanctum holding the
 * Throne of Chthon.
 *
 * LOCAL y: 0 = surface floor; the piece reaches DEPTH blocks below and HEIGHT above.
 */
public class WundagorePiece extends StructurePiece {

    /**
     * Footprint in blocks along x and z; the constructor spans origin x to origin x + 47 and
     * origin z to origin z + 63.
     */
    public static final int SX = 48, SZ = 64;
    /**
     * The box runs from DEPTH + 1 below the origin to HEIGHT - 1 above it, so for origin y 64 it
     * covers world y 31 to 81; FOUNDATION caps how many blackstone blocks foundation pours under
     * each court cell.
     */
    public static final int HEIGHT = 18, DEPTH = 32, FOUNDATION = 40;
    /** Half the footprint. */
    public static final int HALF_X = 24, HALF_Z = 32;
    /** Floor of the first underground level. */
    public static final int L1 = -12;
    /** Floor of the sanctum. */
    public static final int CHAMBER = -30;
    /**
     * Centre, radius and clear height of the round sanctum in local coordinates; its roof sits at
     * CHAMBER + CHAMBER_H + 1, local y -14, and its outer shell reaches out to CHAMBER_R + 1.2
     * from the centre.
     */
    public static final int CHAMBER_X = 24, CHAMBER_Z = 18, CHAMBER_R = 14, CHAMBER_H = 15;
    /**
     * THRONE_Y works out to local -28, one above the crying obsidian of the dais at -29.
     */
    public static final int THRONE_X = 24, THRONE_Y = CHAMBER + 2, THRONE_Z = 30;
    /** Gate position on the south wall. */
    public static final int GATE_Z = 61;
    public static final int COURT_X = 24, COURT_Z = 45;

    /**
     * The origin column becomes local x 0, z 0, and origin y - 1 becomes the surface floor at
     * local y 0; generation depth is passed as 0.
     */
    public WundagorePiece(BlockPos origin) {
        super(ModStructures.WUNDAGORE_PIECE.get(), 0,
                new BoundingBox(origin.getX(), origin.getY() - 1 - DEPTH, origin.getZ(),
                        origin.getX() + SX - 1, origin.getY() - 1 + HEIGHT, origin.getZ() + SZ - 1));
        // With SOUTH orientation the base class maps local x and z to the box's minimum x and z
        // plus the offset, so local coordinates need no rotation.
        setOrientation(Direction.SOUTH);
    }

    /** Applies the piece's mirror to each block state before placing it. */
    @Override
    protected void placeBlock(WorldGenLevel level, BlockState state, int x, int y, int z,
                              BoundingBox box) {
        // Every helper here (fill, room, stairs and the direct calls) goes through this method,
        // and the base placement skips any position outside box, the slice currently being
        // generated.
        super.placeBlock(level, state.mirror(getMirror()), x, y, z, box);
    }

    /** Local y is measured from the surface floor, DEPTH above the box bottom. */
    @Override
    protected int getWorldY(int y) {
        // The base getWorldY adds the box's minimum y, so shifting by DEPTH makes local 0 equal
        // origin y - 1; for origin y 64 the box starts at 31 and local 0 is world 63.
        return super.getWorldY(y + DEPTH);
    }

    /**
     * Rebuilds the piece from saved data; the base constructor restores the box and orientation
     * from the tag, so slices generated after a reload get the same coordinate mapping.
     */
    public WundagorePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(ModStructures.WUNDAGORE_PIECE.get(), tag);
    }

    /**
     * Stores the footprint width under "sx"; the base class writes the box and orientation itself.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("sx", SX);
    }

    /** World position of the Throne of Chthon. */
    public BlockPos thronePos() {
        // getWorldPos returns a mutable position, so it is copied with immutable before leaving
        // the piece; with the box minimum at (x, y, z) the throne is at (x + 24, y + 4, z + 30).
        return getWorldPos(THRONE_X, THRONE_Y, THRONE_Z).immutable();
    }

    public int surfaceY() {
        // World y of the court floor, origin y - 1 for a piece built from origin.
        return getWorldY(0);
    }

    /** World position of a LOCAL structure coordinate. */
    public BlockPos local(int x, int y, int z) {
        // Like thronePos, copies the mutable result so callers can keep it.
        return getWorldPos(x, y, z).immutable();
    }

    /**
     * Shared palette; wall and deep below mix the cracked and gilded variants in at random.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState WALL = Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
    private static final BlockState CRACKED = Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
    private static final BlockState GILDED = Blocks.GILDED_BLACKSTONE.defaultBlockState();
    private static final BlockState FLOOR = Blocks.POLISHED_BLACKSTONE.defaultBlockState();
    private static final BlockState ACCENT = Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState();
    private static final BlockState DEEP = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
    private static final BlockState DEEP_CRACKED = Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState();
    private static final BlockState DEEP_TILES = Blocks.DEEPSLATE_TILES.defaultBlockState();
    private static final BlockState DEEP_CHISELED = Blocks.CHISELED_DEEPSLATE.defaultBlockState();
    private static final BlockState POLISHED_DEEP = Blocks.POLISHED_DEEPSLATE.defaultBlockState();

    /**
     * One draw in 0..11: 0 gives cracked bricks, 1 gilded blackstone and 2 to 11 plain bricks, so
     * each variant is about one block in twelve.
     */
    private BlockState wall(RandomSource random) {
        int k = random.nextInt(12);
        return k == 0 ? CRACKED : (k == 1 ? GILDED : WALL);
    }

    /**
     * One draw per call; about one block in seven comes out cracked.
     */
    private BlockState deep(RandomSource random) {
        return random.nextInt(7) == 0 ? DEEP_CRACKED : DEEP;
    }

    private void fill(WorldGenLevel level, BoundingBox box, int x0, int y0, int z0,
                      int x1, int y1, int z1, BlockState s) {
        // Corners may be given in either order, since each axis loops from the smaller to the
        // larger value; both ends are included, so fill(…, 22, 1, 61, 25, 5, 61, …) clears 4 × 5 ×
        // 1 = 20 blocks.
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                    placeBlock(level, s, x, y, z, box);
    }

    // ------------------------------------------------------------------ layout
    /** Bounds of the walled surface court. */
    private static final int CX0 = 8, CX1 = 39;
    /**
     * The court spans x 8..39 and z 30..61; the wall rings stand on these outer rows and the gate
     * cuts the CZ1 row.
     */
    private static final int CZ0 = 30, CZ1 = 61;

    /** A room: deepslate shell around a hollow interior with a floor of floorState. */
    private void room(WorldGenLevel level, BoundingBox box, RandomSource random,
                      int x0, int z0, int x1, int z1, int floor, int height, BlockState floorState) {
        // The loops reach one block past the interior on every side, so for the tile hall (x
        // 19..28, z 21..27, floor -12, height 5) the shell is x 18..29, z 20..28, y -13..-6, with
        // air at -11..-7.
        for (int x = x0 - 1; x <= x1 + 1; x++)
            for (int z = z0 - 1; z <= z1 + 1; z++) {
                // A rim column is solid from bottom to top; inner columns get only the floor, the
                // roof and the air between them.
                boolean edge = x == x0 - 1 || x == x1 + 1 || z == z0 - 1 || z == z1 + 1;
                for (int y = floor - 1; y <= floor + height + 1; y++) {
                    // deep is drawn for each shell cell whether or not it lies in box; a room
                    // placed later overwrites any shell it shares with an earlier one, which is
                    // why doorways are cut after the room calls.
                    if (edge || y == floor - 1 || y == floor + height + 1) placeBlock(level, deep(random), x, y, z, box);
                    else if (y == floor) placeBlock(level, floorState, x, y, z, box);
                    else placeBlock(level, AIR, x, y, z, box);
                }
            }
    }

    // ------------------------------------------------------------------ surface
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                            RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {
        // Java applies the sum before the xor, so the seed mixes only the box's minimum x and z
        // into the constant; each chunk's call starts from the same sequence rather than from the
        // per-chunk random it is given.
        RandomSource seeded = RandomSource.create(0x5eed1958L
                ^ boundingBox.minX() * 341873128712L + boundingBox.minZ() * 132897987541L);

        // Order matters: surface pours the foundation before its stair carves through it, descent
        // digs through the ossuary floor that firstLevel laid, and chamber overwrites part of the
        // descent's landing and then reopens it with an entry alcove.
        surface(level, box, seeded);
        firstLevel(level, box, seeded);
        descent(level, box, seeded);
        chamber(level, box, seeded);
    }

    /** The walled court, its corner towers and gate, and the entrance hall over the stair down. */
    private void surface(WorldGenLevel level, BoundingBox box, RandomSource random) {
        // court floor on a blackstone foundation, cleared above
        for (int x = CX0; x <= CX1; x++) {
            for (int z = CZ0; z <= CZ1; z++) {
                // Pours the blackstone under this column before the floor block goes on top at
                // local y 0.
                foundation(level, x, z, box);
                // Cracked bricks fall on every seventh diagonal, e.g. (8, 34) sums to 42 and is
                // cracked; on those cells the random is not drawn, so only the other cells consume
                // a value.
                boolean ring = (x + z) % 7 == 0;
                placeBlock(level, ring ? Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS.defaultBlockState()
                    : (random.nextInt(5) == 0 ? Blocks.COBBLED_DEEPSLATE.defaultBlockState() : FLOOR),
                    x, 0, z, box);
                // Clears the air above the court up to local y 17, the top of the box.
                for (int y = 1; y < HEIGHT; y++) placeBlock(level, AIR, x, y, z, box);
            }
        }
        // broken ring walls of varying height
        for (int i = 0; i <= CX1 - CX0; i++) {                  // north / south walls
            // Wall heights come from the index, not the random: north is 4..8 and south 3..8, e.g.
            // for i = 1 the north wall stands 6 and the south 8; each block still draws its
            // material through wall.
            int hN = 4 + Math.floorMod(i * 7, 5), hS = 3 + Math.floorMod(i * 5, 6);
            for (int y = 1; y <= hN; y++) placeBlock(level, wall(random), CX0 + i, y, CZ0, box);
            for (int y = 1; y <= hS; y++) placeBlock(level, wall(random), CX0 + i, y, CZ1, box);
        }
        for (int i = 0; i <= CZ1 - CZ0; i++) {                  // west / east walls
            // West heights are only 3 or 6, since 3i mod 6 is 0 or 3; east heights range 4..8.
            int hW = 3 + Math.floorMod(i * 3, 6), hE = 4 + Math.floorMod(i * 11, 5);
            for (int y = 1; y <= hW; y++) placeBlock(level, wall(random), CX0, y, CZ0 + i, box);
            for (int y = 1; y <= hE; y++) placeBlock(level, wall(random), CX1, y, CZ0 + i, box);
        }
        // A gap on the north or south row runs three blocks along x, and one on the west or east
        // row runs three along z: {13, 30} opens x 13..15 of the north wall and {39, 42} opens z
        // 42..44 of the east wall, each from y 1 to 6.
        for (int[] g : new int[][] { {13, 30}, {39, 42}, {CX0, 50}, {33, CZ1} }) {
            // breaches: three wide along the north/south walls, three long in the west/east walls
            fill(level, box, g[0], 1, g[1], g[0] + (g[1] == CZ0 || g[1] == CZ1 ? 2 : 0), 6,
                    g[1] + (g[1] == CZ0 || g[1] == CZ1 ? 0 : 2), AIR);
        }
        // corner towers
        int[][] corners = { {CX0, CZ0, 14}, {CX1 - 4, CZ0, 6}, {CX0, CZ1 - 4, 5}, {CX1 - 4, CZ1 - 4, 15} };
        // Each tower is a 5 × 5 hollow, since generateBox puts WALL on every face of the box and
        // AIR inside; {8, 30, 14} stands from y 1 to 14 at x 8..12, z 30..34.
        for (int[] c : corners) {
            generateBox(level, box, c[0], 1, c[1], c[0] + 4, c[2], c[1] + 4, WALL, AIR, false);
            // Only the first and last entries, 14 and 15 tall, get the cap at c[2] + 1 and the
            // lantern at c[2] + 2.
            if (c[2] >= 14) { // tall towers: chiselled cap and a lantern
                fill(level, box, c[0], c[2] + 1, c[1], c[0] + 4, c[2] + 1, c[1] + 4, ACCENT);
                placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState(), c[0] + 2, c[2] + 2, c[1] + 2, box);
            } else { // ruined towers: scattered rubble
                // Rubble spots come from k alone: x offsets run 1, 4, 2, 5, 3, 1 and z offsets -1,
                // 1, 3, -1, 1, 3, so some stones land just outside the tower, such as (c[0] + 1,
                // c[1] - 1).
                for (int k = 0; k < 6; k++) placeBlock(level,
                        Blocks.COBBLED_DEEPSLATE.defaultBlockState(),
                        c[0] + 1 + Math.floorMod(k * 3, 5), 1, c[1] - 1 + Math.floorMod(k * 2, 6), box);
            }
        }
        // the gate in the south wall
        int gx = (CX0 + CX1) / 2 - 1;
        // gx is (8 + 39) / 2 - 1 = 22, so the gate opens x 22..25, y 1..5, with its lintel and
        // lanterns one block further out at x 21 and 26; the walk and the stair below use the same
        // four columns.
        fill(level, box, gx, 1, CZ1, gx + 3, 5, CZ1, AIR);
        fill(level, box, gx - 1, 6, CZ1, gx + 4, 6, CZ1, ACCENT);
        placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState(), gx - 1, 7, CZ1, box);
        placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState(), gx + 4, 7, CZ1, box);
        // entrance walk + knights
        for (int z = 41; z < CZ1; z++) for (int x = gx; x <= gx + 3; x++)
            placeBlock(level, POLISHED_DEEP, x, 0, z, box);
        // Knights stand at z 44, 49 and 54, at x 20 facing east and x 27 facing west, one column
        // clear of the walk, which runs z 41..60.
        for (int z = 44; z <= 54; z += 5) {
            knight(level, box, gx - 2, z, Direction.EAST);
            knight(level, box, gx + 5, z, Direction.WEST);
        }

        // the entrance hall floor over the stair mouth
        fill(level, box, 19, 0, 32, 28, 0, 41, POLISHED_DEEP);
        // The corners of the hall floor (x 19..28, z 32..41) get deepslate pillars from y 1 to 7,
        // with candles at y 9.
        for (int[] c : new int[][] { {19, 32}, {28, 32}, {19, 41}, {28, 41} }) { // corner pillars topped with candles
            fill(level, box, c[0], 1, c[1], c[0], 7, c[1], DEEP);
            placeBlock(level, DEEP_CHISELED, c[0], 8, c[1], box);
            placeBlock(level, Blocks.RED_CANDLE.defaultBlockState()
                .setValue(CandleBlock.CANDLES, 3).setValue(CandleBlock.LIT, true), c[0], 9, c[1], box);
        }
        // tile ceiling over the hall
        fill(level, box, 19, 8, 32, 28, 8, 41, DEEP_TILES);
        // The ceiling is laid whole and its inside then cleared, leaving a one-block tile rim at y
        // 8; the slab panel at y 9 sits one block further in, x 21..26, z 34..39.
        fill(level, box, 20, 8, 33, 27, 8, 40, AIR);
        fill(level, box, 21, 9, 34, 26, 9, 39, Blocks.DEEPSLATE_TILE_SLAB.defaultBlockState());
        // Both signs hang at z 41, the hall's south edge, one on each side of the stair opening.
        sign(level, box, 20, 3, 41, Direction.EAST, "entrance");
        sign(level, box, 27, 3, 41, Direction.WEST, "warning");
        // the stair down to the first level
        stairs(level, box, random, 22, 25, 40, -1, 0, -12);
    }

    /** An armour stand in iron gear on a chiselled plinth, facing the walk. */
    private void knight(WorldGenLevel level, BoundingBox box, int x, int z, Direction facing) {
        // The plinth goes through placeBlock and is clipped like any block; the stand needs its
        // own box test.
        placeBlock(level, ACCENT, x, 1, z, box);
        BlockPos at = getWorldPos(x, 2, z);
        // Every chunk's call reaches this point, so without the test each chunk overlapping the
        // piece would spawn its own stand; only the chunk holding the spot adds it.
        if (!box.isInside(at)) return;
        // create may return null, in which case the knight stays a bare plinth.
        ArmorStand stand = EntityType.ARMOR_STAND.create(level.getLevel());
        if (stand == null) return;
        // Centred on the block at local y 2, on top of the plinth, with its yaw taken from the
        // facing.
        stand.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, facing.toYRot(), 0);
        stand.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        stand.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        stand.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.CHAINMAIL_LEGGINGS));
        stand.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        stand.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        stand.setInvulnerable(true);
        level.addFreshEntityWithPassengers(stand);
    }

    /** A stair across x0..x1, starting at z0 and moving dz per step from fromY down
     *  to toY; below ground it is lined with deepslate, above ground only carved. */
    private void stairs(WorldGenLevel level, BoundingBox box, RandomSource random, int x0, int x1,
                        int z0, int dz, int fromY, int toY) {
        // steps counts the drops, so the loop lays steps + 1 rows: the surface call (z 40, dz -1,
        // y 0 to -12) lays 13 rows from z 40 to z 28, ending level with the tile hall floor at its
        // south opening.
        int steps = fromY - toY;
        // the stairs face back up the flight
        Direction up = dz < 0 ? Direction.SOUTH : Direction.NORTH;
        for (int i = 0; i <= steps; i++) {
            int z = z0 + dz * i;
            int y = fromY - i;
            // Each row is carved x0 - 1..x1 + 1 across and y - 1..y + 5 tall; the two outer
            // columns are the walls.
            for (int x = x0 - 1; x <= x1 + 1; x++)
                for (int yy = y - 1; yy <= y + 5; yy++) {
                    boolean edge = x == x0 - 1 || x == x1 + 1;
                    // At or above local 0 the flight is only cut: inner cells become air and wall
                    // columns are left alone, so the stair opens through the hall floor; for i = 5
                    // (y -5) the cell at y 0, where the roof would be, is air.
                    if (yy >= 0 && yy != y) {
                        if (!edge) placeBlock(level, AIR, x, yy, z, box);
                    } else if (!edge && yy != y + 5 && yy != y - 1) {
                        // Below ground, inner cells at y get the tread (a plain block on the first
                        // row, a stair after it) and y + 1..y + 4 is headroom; the y - 1 floor,
                        // the y + 5 roof and the wall columns fall to the last branch and get
                        // deepslate.
                        if (yy == y) placeBlock(level, i == 0 ? POLISHED_DEEP
                            : Blocks.POLISHED_DEEPSLATE_STAIRS.defaultBlockState()
                                .setValue(StairBlock.FACING, up).setValue(StairBlock.HALF, Half.BOTTOM), x, yy, z, box);
                        else placeBlock(level, AIR, x, yy, z, box);
                    } else placeBlock(level, deep(random), x, yy, z, box);
                }
            // On the surface flight the lanterns hang at i = 2, 6 and 10, over the two outer tread
            // columns at y + 4.
            if (i % 4 == 2) {
                placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), x0, y + 4, z, box);
                placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), x1, y + 4, z, box);
            }
        }
    }

    // ----------------------------------------------------------- first level
    /** Tile hall + library + symbol hall + ossuary + rune traps. */
    private void firstLevel(WorldGenLevel level, BoundingBox box, RandomSource random) {
        // ---- central tile hall : z 21..27, x 19..28
        room(level, box, random, 19, 21, 28, 27, L1, 5, DEEP_TILES);
        // z 28 is the hall's south shell; the surface stair's last row (z 28, y -12) arrives
        // through this opening.
        fill(level, box, 22, L1 + 1, 28, 25, L1 + 4, 28, AIR);          // south exit up
        // Posts fill the hall's four inner corners from floor to ceiling.
        for (int[] c : new int[][] { {19, 21}, {28, 21}, {19, 27}, {28, 27} })
            fill(level, box, c[0], L1 + 1, c[1], c[0], L1 + 5, c[1], POLISHED_DEEP);
        placeBlock(level, Blocks.SOUL_CAMPFIRE.defaultBlockState(), 20, L1 + 1, 24, box);
        placeBlock(level, Blocks.SOUL_CAMPFIRE.defaultBlockState(), 27, L1 + 1, 24, box);

        // ---- north spine : z 8..20, x 22..25
        room(level, box, random, 22, 8, 25, 20, L1, 5, DEEP_TILES);
        // The spine's room call turned row z 21, part of the hall's interior, into the spine's
        // shell, so it is reopened here and re-tiled on the next line; the spine's interior
        // already replaced the hall's north shell at z 20.
        fill(level, box, 22, L1 + 1, 21, 25, L1 + 4, 21, AIR);          // to the hall
        fill(level, box, 22, L1, 21, 25, L1, 21, DEEP_TILES);
        // Lanterns hang at z 9, 12, 15 and 18 under the roof; chiselled blocks go into the side
        // walls at x 21 and 26 at z 9, 13 and 17.
        for (int z = 8; z <= 20; z++) {
            if (z % 3 == 0) {
                placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), 22, L1 + 5, z, box);
                placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), 25, L1 + 5, z, box);
            }
            if (z % 4 == 1) {
                placeBlock(level, DEEP_CHISELED, 21, L1 + 2, z, box);
                placeBlock(level, DEEP_CHISELED, 26, L1 + 2, z, box);
            }
        }
        // four spell signs along the spine
        sign(level, box, 22, L1 + 3, 17, Direction.EAST, "spell_1");
        sign(level, box, 25, L1 + 3, 15, Direction.WEST, "spell_2");
        sign(level, box, 22, L1 + 3, 11, Direction.EAST, "spell_3");
        sign(level, box, 25, L1 + 3, 9, Direction.WEST, "spell_4");
        // armed rune traps in the spine floor
        for (int[] t : new int[][] { {23, 18}, {24, 16}, {23, 13}, {24, 10} }) trap(level, box, t[0], L1, t[1]);

        // ---- west: the library
        library(level, box, random);
        // ---- east: the hall of symbols
        symbols(level, box, random);
        // ---- the ossuary at the spine's end
        ossuary(level, box, random);
    }

    /** An armed Runa de Chthon rune trap. */
    private void trap(WorldGenLevel level, BoundingBox box, int x, int y, int z) {
        // Traps replace a floor block, so callers pass the floor level L1; the state is placed
        // with ARMED set to true.
        placeBlock(level, ModBlocks.RUNA_DE_CHTHON.get().defaultBlockState().setValue(RuneTrapBlock.ARMED, true), x, y, z, box);
    }

    /**
     * Builds the west room, interior x 6..18, z 9..17 with its shell at x 5..19, z 8..18, lined
     * with shelves and joined to the spine by a door on the east.
     */
    private void library(WorldGenLevel level, BoundingBox box, RandomSource random) {
        int x0 = 6, x1 = 18, z0 = 9, z1 = 17;
        room(level, box, random, x0, z0, x1, z1, L1, 6, Blocks.DARK_OAK_PLANKS.defaultBlockState());
        // The door cuts x 19 (this room's shell), x 20 and x 21 (the spine's west shell) at z
        // 12..14, and lays tiles at floor level across the gap.
        fill(level, box, x1 + 1, L1 + 1, 12, x1 + 3, L1 + 4, 14, AIR);   // door east
        fill(level, box, x1 + 1, L1, 12, x1 + 3, L1, 14, DEEP_TILES);
        // Shelves fill the inner rows z 9 and z 17 four high; chiselled ones fall where x mod 3 is
        // 0 on the north row and 1 on the south row, so the two rows are out of step.
        for (int x = x0; x <= x1; x++)                  // shelving, chiselled every third
            for (int y = L1 + 1; y <= L1 + 4; y++) {
                placeBlock(level, x % 3 == 0 ? Blocks.CHISELED_BOOKSHELF.defaultBlockState()
                    : Blocks.BOOKSHELF.defaultBlockState(), x, y, z0, box);
                placeBlock(level, x % 3 == 1 ? Blocks.CHISELED_BOOKSHELF.defaultBlockState()
                    : Blocks.BOOKSHELF.defaultBlockState(), x, y, z1, box);
            }
        // The west column x 6 is all plain shelves, overwriting the chiselled shelf the row loop
        // put at x 6, z 9.
        for (int z = z0; z <= z1; z++)
            for (int y = L1 + 1; y <= L1 + 4; y++)
                placeBlock(level, Blocks.BOOKSHELF.defaultBlockState(), x0, y, z, box);
        // Carpet covers x 8..17, z 12..14; the lectern at (9, 13) then replaces one carpet cell.
        for (int x = x0 + 2; x <= x1 - 1; x++)
            for (int z = z0 + 3; z <= z1 - 3; z++)
                placeBlock(level, Blocks.RED_CARPET.defaultBlockState(), x, L1 + 1, z, box);
        // three readable pages of the Darkhold
        lectern(level, box, 9, L1 + 1, 13, Direction.EAST, 0);
        // The last argument picks the book: 0, 1 and 2 give Darkhold I, II and III.
        lectern(level, box, 13, L1 + 1, 11, Direction.SOUTH, 1);
        lectern(level, box, 13, L1 + 1, 15, Direction.NORTH, 2);
        // froglights overhead, candles below
        for (int[] f : new int[][] { {8, 11}, {8, 15}, {16, 11}, {16, 15} }) {
            // With height 6 the interior air reaches L1 + 6, so the froglights sit just under the
            // roof, with candles on the floor below.
            placeBlock(level, Blocks.OCHRE_FROGLIGHT.defaultBlockState(), f[0], L1 + 6, f[1], box);
            placeBlock(level, Blocks.ORANGE_CANDLE.defaultBlockState()
                .setValue(CandleBlock.CANDLES, 2).setValue(CandleBlock.LIT, true), f[0], L1 + 1, f[1], box);
        }
        // createChest places and fills the chest only when the spot lies in box, and it is handed
        // the shared random.
        createChest(level, box, random, 7, L1 + 1, 16, WundagoreLoot.CHEST);
        // spawner runs its own box test and writes through setBlock rather than placeBlock.
        spawner(level, box, 11, L1 + 1, 16, ModEntities.CULTISTA_DE_CHTHON.get());
        sign(level, box, 18, L1 + 3, 15, Direction.WEST, "library");
    }

    /** A lectern holding one page of the Darkhold. */
    private void lectern(WorldGenLevel level, BoundingBox box, int x, int y, int z, Direction facing, int page) {
        // HAS_BOOK goes on the state; the book itself needs the block entity, which exists only
        // once the block is placed in this slice.
        placeBlock(level, Blocks.LECTERN.defaultBlockState()
            .setValue(LecternBlock.FACING, facing).setValue(LecternBlock.HAS_BOOK, true), x, y, z, box);
        BlockPos at = getWorldPos(x, y, z);
        // The box test keeps this call away from block entities in other chunks, and the
        // instanceof check skips quietly if no lectern entity is there.
        if (box.isInside(at) && level.getBlockEntity(at) instanceof LecternBlockEntity lectern)
            lectern.setBook(darkholdPage(page));
    }

    /** One written book of the Darkhold (title + two pages). */
    public static ItemStack darkholdPage(int page) {
        // page must be 0, 1 or 2: the title indexes the three-element split of "I II III", and any
        // other value throws.
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // Each page is a translation key; page 1, for example, uses lore.privera.darkhold.page_1a
        // and page_1b.
        List<Filterable<Component>> pages = List.of(
            Filterable.passThrough(Component.translatable("lore.privera.darkhold.page_" + page + "a")),
            Filterable.passThrough(Component.translatable("lore.privera.darkhold.page_" + page + "b")));
        // The author is "?" and the generation is 3, which the game shows as a tattered book; the
        // pages are marked resolved.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
            Filterable.passThrough("Darkhold " + "I II III".split(" ")[page]), "?", 3, pages, true));
        // The item name comes from a translation key, so page 2 is named by
        // lore.privera.darkhold.title_2.
        book.set(DataComponents.ITEM_NAME,
            Component.translatable("lore.privera.darkhold.title_" + page));
        return book;
    }

    /**
     * Builds the east room, interior x 29..41, z 9..17, with a table, barred cells and a west door
     * into the spine.
     */
    private void symbols(WorldGenLevel level, BoundingBox box, RandomSource random) {
        int x0 = 29, x1 = 41, z0 = 9, z1 = 17;
        room(level, box, random, x0, z0, x1, z1, L1, 6, POLISHED_DEEP);
        // The door spans x 26..28: this room's west shell at 28, a gap at 27 and the spine's east
        // shell at 26.
        fill(level, box, x0 - 3, L1 + 1, 12, x0 - 1, L1 + 4, 14, AIR);   // door west
        fill(level, box, x0 - 3, L1, 12, x0 - 1, L1, 14, DEEP_TILES);
        // the table: chiselled rim around a slab top
        for (int x = 32; x <= 38; x++)
            for (int z = 11; z <= 15; z++) {
                // The table covers x 32..38, z 11..15 at L1 + 1, with a chiselled rim around
                // top-half slabs, so the candles one block higher stand on it.
                boolean edge = x == 32 || x == 38 || z == 11 || z == 15;
                placeBlock(level, edge ? ACCENT : Blocks.POLISHED_BLACKSTONE_SLAB.defaultBlockState()
                    .setValue(SlabBlock.TYPE, SlabType.TOP), x, L1 + 1, z, box);
            }
        // The lodestone replaces the centre slab at (35, 13).
        placeBlock(level, Blocks.LODESTONE.defaultBlockState(), 35, L1 + 1, 13, box);
        // Candle counts follow 1 + (x + z) mod 4, which keeps them within the CANDLES range 1..4:
        // (33, 12) gets 2, (33, 14) gets 4 and (35, 11) gets 3.
        for (int[] c : new int[][] { {33, 12}, {37, 12}, {33, 14}, {37, 14}, {35, 11}, {35, 15} })
            placeBlock(level, Blocks.BLACK_CANDLE.defaultBlockState()
                .setValue(CandleBlock.CANDLES, 1 + Math.floorMod(c[0] + c[1], 4))
                .setValue(CandleBlock.LIT, true), c[0], L1 + 2, c[1], box);
        // iron-barred cells along the far wall, each with chains and a skull
        for (int cz = z0; cz <= z1; cz += 4) {
            // Cells start at z 9, 13 and 17; bars stand at x 40 over z cz..cz + 2, clamped to z1,
            // so the last cell has a single bar at z 17, and the chains and skull go one block
            // behind at x 41.
            fill(level, box, x1 - 1, L1 + 1, cz, x1 - 1, L1 + 4, Math.min(z1, cz + 2), Blocks.IRON_BARS.defaultBlockState());
            placeBlock(level, Blocks.CHAIN.defaultBlockState(), x1, L1 + 5, cz + 1, box);
            placeBlock(level, Blocks.CHAIN.defaultBlockState(), x1, L1 + 4, cz + 1, box);
            placeBlock(level, Blocks.SKELETON_SKULL.defaultBlockState(), x1, L1 + 1, cz + 1, box);
        }
        // soul fires
        for (int[] f : new int[][] { {30, 10}, {30, 16} }) {
            // Soul soil goes down first, replacing the floor block, so the soul fire above has the
            // base it needs to stay lit.
            placeBlock(level, Blocks.SOUL_SOIL.defaultBlockState(), f[0], L1, f[1], box);
            placeBlock(level, Blocks.SOUL_FIRE.defaultBlockState(), f[0], L1 + 1, f[1], box);
        }
        // Shroomlights sit in the top air row, under the roof.
        for (int[] f : new int[][] { {33, 10}, {37, 16} })
            placeBlock(level, Blocks.SHROOMLIGHT.defaultBlockState(), f[0], L1 + 6, f[1], box);
        createChest(level, box, random, 30, L1 + 1, 13, WundagoreLoot.CHEST);
        spawner(level, box, 39, L1 + 1, 10, ModEntities.CONDENADO.get());
        spawner(level, box, 39, L1 + 1, 16, ModEntities.CULTISTA_DE_CHTHON.get());
        sign(level, box, 29, L1 + 3, 11, Direction.EAST, "table");
    }

    /**
     * Builds the bone-floored room north of the spine, interior x 15..32, z 1..6, where the
     * descent starts.
     */
    private void ossuary(WorldGenLevel level, BoundingBox box, RandomSource random) {
        int x0 = 15, x1 = 32, z0 = 1, z1 = 6;
        room(level, box, random, x0, z0, x1, z1, L1, 6, Blocks.BONE_BLOCK.defaultBlockState());
        // z 7 is both this room's south shell and the spine's north shell, so one row of air joins
        // them.
        fill(level, box, 22, L1 + 1, z1 + 1, 25, L1 + 4, z1 + 1, AIR);          // door to the spine
        fill(level, box, 22, L1, z1 + 1, 25, L1, z1 + 1, DEEP_TILES);
        // Wall skulls at even x on row z 1 face south, off the north wall at z 0; soul fires at x
        // 15, 18, 21, 24, 27 and 30 sit on row z 6 by the south wall.
        for (int x = x0; x <= x1; x++) {                // a wall of skulls
            if (x % 2 == 0) placeBlock(level, Blocks.SKELETON_WALL_SKULL.defaultBlockState()
                .setValue(WallSkullBlock.FACING, Direction.SOUTH), x, L1 + 3, z0, box);
            if (x % 3 == 0) {
                placeBlock(level, Blocks.SOUL_SOIL.defaultBlockState(), x, L1, z1, box);
                placeBlock(level, Blocks.SOUL_FIRE.defaultBlockState(), x, L1 + 1, z1, box);
            }
        }
        for (int[] t : new int[][] { {17, 5}, {20, 5}, {28, 5}, {29, 6} }) trap(level, box, t[0], L1, t[1]);
        spawner(level, box, 16, L1 + 1, 2, ModEntities.CONDENADO.get());
        spawner(level, box, 21, L1 + 1, 2, ModEntities.CONDENADO.get());
        createChest(level, box, random, 26, L1 + 1, 6, WundagoreLoot.CHEST);
        sign(level, box, 20, L1 + 3, 6, Direction.NORTH, "ossuary");
    }

    // ----------------------------------------------------------- descent
    /* The stair from the ossuary down to the sanctum, and the landing at its foot. */
    private void descent(WorldGenLevel level, BoundingBox box, RandomSource random) {
        // 18 steps down, one block per step toward lower x, z 1..4
        int steps = 18;
        // Step i sits at x 32 - i and y L1 - i, so i = 0 is the bone tread at (32, -12), level
        // with this room's floor at its east end, and i = 18 reaches (14, -30), the sanctum floor.
        for (int i = 0; i <= steps; i++) {
            int x = 32 - i, y = L1 - i;
            // Only z 2 and 3 are walkable; z 1 and 4 are the side walls.
            for (int z = 1; z <= 4; z++)
                for (int yy = y - 1; yy <= y + 5; yy++) {
                    boolean edge = z == 1 || z == 4;
                    // Same rule as stairs, with L1 as the cut-off: where the carve reaches the
                    // first level's floor or above, it only clears inner cells, so the flight
                    // opens into the room above instead of walling part of it off; that holds
                    // while y + 5 ≥ -12, for i up to 5 (x 27..32).
                    if (yy >= L1 && yy != y) {
                        if (!edge) placeBlock(level, AIR, x, yy, z, box);
                    } else if (!edge && yy != y + 5 && yy != y - 1) {
                        // Stairs face east, back up the flight, since each step down moves one
                        // block west.
                        if (yy == y) placeBlock(level, i == 0 ? Blocks.BONE_BLOCK.defaultBlockState() : Blocks.DEEPSLATE_BRICK_STAIRS.defaultBlockState()
                            .setValue(StairBlock.FACING, Direction.EAST).setValue(StairBlock.HALF, Half.BOTTOM), x, yy, z, box);
                        else placeBlock(level, AIR, x, yy, z, box);
                    } else placeBlock(level, deep(random), x, yy, z, box);
                }
            // Lanterns hang at i = 3, 8, 13 and 18 over column z 2.
            if (i % 5 == 3) placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState()
                .setValue(LanternBlock.HANGING, true), x, y + 4, 2, box);
        }
        // the landing at the stair's foot, opening toward the sanctum
        int bx = 32 - steps;                  // x of the landing's centre
        // bx = 32 - 18 = 14, so the landing spans x 12..16, z 4..8, with its floor at -30 and its
        // roof at -25.
        for (int x = bx - 2; x <= bx + 2; x++)
            for (int z = 4; z <= 8; z++) {
                boolean edge = x == bx - 2 || x == bx + 2;
                // At z 4 the x 12 and 16 wall cells between floor and roof are left as they are;
                // walls rise from z 5 on, and every inner cell above the floor is cleared.
                for (int y = CHAMBER - 1; y <= CHAMBER + 5; y++) {
                    if (y == CHAMBER - 1 || y == CHAMBER + 5) placeBlock(level, deep(random), x, y, z, box);
                    else if (y == CHAMBER) placeBlock(level, edge ? deep(random) : POLISHED_DEEP, x, y, z, box);
                    else if (edge && z >= 5) placeBlock(level, deep(random), x, y, z, box);
                    else if (!edge) placeBlock(level, AIR, x, y, z, box);
                }
            }
        // The lantern hangs over the landing's centre at (14, 6).
        placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), bx, CHAMBER + 4, 6, box);
    }

    // ----------------------------------------------------------- the chamber
    /** The domed sanctum: lava ring under glass, columns, kneeling figures, the throne on its dais. */
    private void chamber(WorldGenLevel level, BoundingBox box, RandomSource random) {
        // The loop covers the square of half-width rad + 1 around the centre (x 9..39, z 3..33)
        // and sorts cells by Euclidean distance d.
        int cx = CHAMBER_X, cz = CHAMBER_Z, rad = CHAMBER_R, h = CHAMBER_H;
        for (int x = cx - rad - 1; x <= cx + rad + 1; x++)
            for (int z = cz - rad - 1; z <= cz + rad + 1; z++) {
                // The squares are taken as ints and then rooted: offset (12, 3) gives d ≈ 12.37.
                double d = Math.sqrt((x - cx) * (x - cx) + (z - cz) * (z - cz));
                // Cells beyond rad + 1.2 (15.2) are left alone; those past rad + 0.2 (14.2) form
                // the solid shell from y -31 to -14.
                if (d > rad + 1.2) continue;
                boolean shell = d > rad + 0.2;
                // bedding under the lava ring
                if (!shell && lavaRing(d)) placeBlock(level, deep(random), x, CHAMBER - 2, z, box);
                // Inside, each column from -31 up is: deepslate under the floor, except on the
                // lava ring, which gets lava at -31 over bedding at -32; chamberFloor at -30; air
                // from -29 to -15; the roof at -14.
                for (int y = CHAMBER - 1; y <= CHAMBER + h + 1; y++) {
                    if (shell || (y == CHAMBER - 1 && !lavaRing(d)) || y == CHAMBER + h + 1)
                        placeBlock(level, deep(random), x, y, z, box);
                    // floor pattern from chamberFloor; lava runs under the glass ring
                    else if (y == CHAMBER) placeBlock(level, chamberFloor(d, x, z), x, y, z, box);
                    else if (y == CHAMBER - 1 && lavaRing(d)) placeBlock(level, Blocks.LAVA.defaultBlockState(), x, y, z, box);
                    else placeBlock(level, AIR, x, y, z, box);
                }
                // a polished ring under the ceiling rim
                if (!shell && d > rad - 3) placeBlock(level, POLISHED_DEEP, x, CHAMBER + h, z, box);
                // After clearing, a polished band goes in under the roof at -15 for d > 11 and a
                // second at -16 for d > 12.5, stepping the ceiling down toward the wall.
                if (!shell && d > rad - 1.5) placeBlock(level, POLISHED_DEEP, x, CHAMBER + h - 1, z, box);
            }
        // entry alcove (the descent lands here)
        fill(level, box, 13, CHAMBER + 1, 5, 15, CHAMBER + 4, 8, AIR);
        // eight columns with lights
        for (int k = 0; k < 8; k++) {
            // Columns stand at 22.5° plus multiples of 45°, so none sits on an axis.
            double a = Math.PI * 2 * k / 8 + Math.PI / 8;
            // At radius 11, k = 0 lands at (24 + 10, 18 + 4) = (34, 22), after rounding 10.16 and
            // 4.21.
            int px = cx + (int) Math.round(Math.cos(a) * (rad - 3));
            int pz = cz + (int) Math.round(Math.sin(a) * (rad - 3));
            // Each column runs from -29 to -17; the chiselled bands at -27 and -18 and the lights
            // at -24 and -20 replace column blocks, and the shroomlight at -16 caps it.
            fill(level, box, px, CHAMBER + 1, pz, px, CHAMBER + h - 2, pz, DEEP);
            placeBlock(level, DEEP_CHISELED, px, CHAMBER + 3, pz, box);
            placeBlock(level, DEEP_CHISELED, px, CHAMBER + h - 3, pz, box);
            placeBlock(level, Blocks.SHROOMLIGHT.defaultBlockState(), px, CHAMBER + h - 1, pz, box);
            placeBlock(level, Blocks.SHROOMLIGHT.defaultBlockState(), px, CHAMBER + 6, pz, box);
            placeBlock(level, Blocks.OCHRE_FROGLIGHT.defaultBlockState(), px, CHAMBER + 10, pz, box);
            // hanging soul lanterns between the columns, a red candle at each column's foot
            int lx = cx + (int) Math.round(Math.cos(a + Math.PI / 8) * (rad - 7));
            // Lanterns sit half a step round from each column, on multiples of 45° at radius 7:
            // for k = 0 at (29, 23), with chain from -18 to -16 and the lantern at -19.
            int lz = cz + (int) Math.round(Math.sin(a + Math.PI / 8) * (rad - 7));
            for (int y = CHAMBER + h - 3; y < CHAMBER + h; y++)
                placeBlock(level, Blocks.CHAIN.defaultBlockState(), lx, y, lz, box);
            placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), lx, CHAMBER + h - 4, lz, box);
            // The candle goes one block toward the centre along z, beside the column base rather
            // than in it; for k = 0 pz is 22, so the candle is at z 21.
            placeBlock(level, Blocks.RED_CANDLE.defaultBlockState().setValue(CandleBlock.CANDLES, 4).setValue(CandleBlock.LIT, true), px, CHAMBER + 1, pz + (pz > cz ? -1 : 1), box);
            // a kneeling figure at the wall, except near the dais
            int sx = cx + (int) Math.round(Math.cos(a) * (rad - 1));
            // Kneeling spots lie at radius 13, just inside the shell; k = 0 gives (36, 23).
            int sz = cz + (int) Math.round(Math.sin(a) * (rad - 1));
            // The cut-off is z < 28 (CZ0 - 2), which drops k = 1 and 2, both at z 30 on the throne
            // side, leaving six figures.
            if (sz < CZ0 - 2) kneeling(level, box, sx, sz);
        }
        // the dais: a chiselled walk with a crying-obsidian centre
        for (int x = cx - 4; x <= cx + 4; x++)
            for (int z = 28; z <= cz + rad - 1; z++) {
                if (Math.abs(x - cx) + Math.max(0, z - 30) > 6) continue;
                // Row z 28 gets stairs facing south and the rest, up to z 31, is chiselled, all at
                // -29, one above the floor.
                placeBlock(level, z == 28 ? Blocks.POLISHED_BLACKSTONE_STAIRS.defaultBlockState()
                    .setValue(StairBlock.FACING, Direction.SOUTH) : ACCENT, x, CHAMBER + 1, z, box);
            }
        // Crying obsidian covers x 22..26, z 29..31, the centre of the dais; the throne stands on
        // it at (24, -28, 30).
        for (int x = cx - 2; x <= cx + 2; x++)
            for (int z = 29; z <= 31; z++)
                placeBlock(level, Blocks.CRYING_OBSIDIAN.defaultBlockState(), x, CHAMBER + 1, z, box);
        // side -1 and 1 mirror each pair: campfires at x 20 and 28 on the dais, shroomlights set
        // into the step row at x 22 and 26.
        for (int side = -1; side <= 1; side += 2) {
            placeBlock(level, Blocks.SOUL_CAMPFIRE.defaultBlockState(), cx + side * 4, CHAMBER + 2, 29, box);
            placeBlock(level, Blocks.SHROOMLIGHT.defaultBlockState(), cx + side * 2, CHAMBER + 1, 28, box);
        }
        // Placed after the dais so nothing later in this method overwrites it; it faces north,
        // toward the entry alcove at z 5..8.
        placeBlock(level, ModBlocks.TRONO_DE_CHTHON.get().defaultBlockState()
            .setValue(ThroneBlock.FACING, Direction.NORTH), THRONE_X, THRONE_Y, THRONE_Z, box);
        // the statue behind the throne
        statue(level, box, cx, 32);
        // a vault to either side of the throne
        createChest(level, box, random, cx - 3, CHAMBER + 2, 30, WundagoreLoot.CHEST);
        createChest(level, box, random, cx + 3, CHAMBER + 2, 30, WundagoreLoot.CHEST);
        sign(level, box, cx - 3, CHAMBER + 3, 31, Direction.NORTH, "throne");
    }

    /**
     * True only for 12 < d < 13; along an axis the whole distances 12 and 13 both fail, so ring
     * cells come from offsets such as (12, 3) at about 12.37.
     */
    private static boolean lavaRing(double d) { return Math.abs(d - 12.5) < 0.5; }

    private BlockState chamberFloor(double d, int x, int z) {
        // The tests run in order but cannot overlap, since each is a window no wider than 1 around
        // 12.5, 9, 6, 3 or 0.
        if (lavaRing(d)) return Blocks.GLASS.defaultBlockState(); // river of fire under your feet
        // Froglights cover only part of the d ≈ 9 band, where (3x + z) mod 4 is 0; for (33, 18), d
        // is 9 but 99 + 18 = 117 leaves 1, so that cell falls through to the checkerboard.
        if (Math.abs(d - 9.0) < 0.5 && Math.floorMod(x * 3 + z, 4) == 0)
            return Blocks.OCHRE_FROGLIGHT.defaultBlockState();
        if (Math.abs(d - 6.0) < 0.5) return Blocks.CRYING_OBSIDIAN.defaultBlockState();
        if (Math.abs(d - 3.0) < 0.5) return Blocks.GILDED_BLACKSTONE.defaultBlockState();
        if (d < 0.5) return Blocks.CRYING_OBSIDIAN.defaultBlockState();
        // Every other cell alternates by the parity of x + z: even is polished blackstone, odd
        // deepslate tiles.
        return Math.floorMod(x + z, 2) == 0 ? Blocks.POLISHED_BLACKSTONE.defaultBlockState()
            : DEEP_TILES;
    }

    /** A kneeling figure: a stair for the legs, a body block, an upturned stair for the hood. */
    private void kneeling(WorldGenLevel level, BoundingBox box, int x, int z) {
        // The figure is three blocks tall, from -29 to -27, standing on the sanctum floor.
        placeBlock(level, Blocks.DEEPSLATE_BRICK_STAIRS.defaultBlockState()
            .setValue(StairBlock.FACING, Direction.NORTH), x, CHAMBER + 1, z, box);
        placeBlock(level, POLISHED_DEEP, x, CHAMBER + 2, z, box);          // the knees
        placeBlock(level, Blocks.DEEPSLATE_TILE_STAIRS.defaultBlockState()
            .setValue(StairBlock.FACING, Direction.SOUTH).setValue(StairBlock.HALF, Half.TOP), x, CHAMBER + 3, z, box); // the hood
    }

    /** A blocky red statue on a plinth, with a blackstone backing. */
    private void statue(WorldGenLevel level, BoundingBox box, int x, int z) {
        // The statue starts at the dais level, -28, on a two-high plinth at z 32..33; centred on x
        // 24 it spans x 20..28 out to the redstone tips.
        int y = CHAMBER + 2;
        fill(level, box, x - 3, y, z, x + 3, y + 1, z + 1, Blocks.POLISHED_BLACKSTONE.defaultBlockState()); // plinth
        fill(level, box, x - 2, y + 2, z, x + 2, y + 5, z, Blocks.RED_TERRACOTTA.defaultBlockState());
        fill(level, box, x - 1, y + 6, z, x + 1, y + 8, z, Blocks.RED_CONCRETE.defaultBlockState());
        fill(level, box, x - 3, y + 8, z, x + 3, y + 8, z, Blocks.RED_CONCRETE.defaultBlockState());
        placeBlock(level, Blocks.REDSTONE_BLOCK.defaultBlockState(), x - 4, y + 9, z, box);
        placeBlock(level, Blocks.REDSTONE_BLOCK.defaultBlockState(), x + 4, y + 9, z, box);
        placeBlock(level, Blocks.SMOOTH_QUARTZ.defaultBlockState(), x, y + 9, z, box);
        placeBlock(level, Blocks.RED_NETHER_BRICK_WALL.defaultBlockState(), x - 1, y + 10, z, box);
        placeBlock(level, Blocks.RED_NETHER_BRICK_WALL.defaultBlockState(), x + 1, y + 10, z, box);
        placeBlock(level, Blocks.RED_NETHER_BRICK_WALL.defaultBlockState(), x - 1, y + 11, z, box);
        placeBlock(level, Blocks.RED_NETHER_BRICK_WALL.defaultBlockState(), x + 1, y + 11, z, box);
        // backing slab
        fill(level, box, x - 3, y + 2, z + 1, x + 3, y + 10, z + 1, Blocks.BLACKSTONE.defaultBlockState());
    }

    // ------------------------------------------------------------------ sign
    private void sign(WorldGenLevel level, BoundingBox box, int x, int y, int z, Direction facing, String key) {
        // The sign is placed first so its block entity exists before the text is written.
        placeBlock(level, Blocks.DARK_OAK_WALL_SIGN.defaultBlockState()
            .setValue(WallSignBlock.FACING, facing), x, y, z, box);
        BlockPos at = getWorldPos(x, y, z);
        // As with lecterns, the text is written only when the sign lies in box and a sign entity
        // is there.
        if (box.isInside(at) && level.getBlockEntity(at) instanceof SignBlockEntity sign)
            inscribe(sign, key, level.registryAccess());
    }

    /**
     * Builds four front lines from the keys lore.privera.wundagore.<key>.0 to .3, so "ossuary"
     * uses lore.privera.wundagore.ossuary.0 through .3.
     */
    public static SignText inscription(String key) {
        SignText text = new SignText();
        // SignText is immutable and setMessage returns a new copy, hence the reassignment on each
        // pass.
        for (int i = 0; i < 4; i++)
            text = text.setMessage(i, Component.translatable(
                "lore.privera.wundagore." + key + "." + i));
        return text.setColor(DyeColor.ORANGE).setHasGlowingText(true);
    }

    /**
     * Works both for a sign already in a level and for a detached block entity, choosing by
     * whether getLevel is set.
     */
    public static void inscribe(SignBlockEntity sign, String key, HolderLookup.Provider registries) {
        SignText text = inscription(key);
        // In a level, setText with true writes the front side.
        if (sign.getLevel() != null) {
            sign.setText(text, true);   // already in the world: patch live
            sign.setWaxed(true);
            return;
        }
        // Detached, the text is encoded with SignText.DIRECT_CODEC into "front_text" beside
        // "is_waxed" and loaded with loadCustomOnly; if encoding fails, ifSuccess drops it and
        // only the waxed flag is loaded.
        CompoundTag tag = new CompoundTag();
        SignText.DIRECT_CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), text)
            .ifSuccess(t -> tag.put("front_text", t));
        tag.putBoolean("is_waxed", true);
        sign.loadCustomOnly(tag, registries);   // not in the world yet: load from NBT
    }

    /**
     * Pours a blackstone column under one court cell, filling any replaceable space beneath the
     * floor.
     */
    private void foundation(WorldGenLevel level, int x, int z, BoundingBox box) {
        // Starts at local y -1, the block under the court floor.
        BlockPos.MutableBlockPos pos = getWorldPos(x, -1, z);
        // Only the start is tested against box; the pour uses setBlock directly, so it is not
        // clipped per block and can run below the box's floor at local -32.
        if (!box.isInside(pos)) return;
        // This pours up to FOUNDATION blackstone blocks down from local y -1. It stops at the
        // first block structures can't replace, or two above the build floor. UPDATE_CLIENTS sends the
        // change to clients without neighbour updates.
        for (int i = 0; i < FOUNDATION && pos.getY() > level.getMinBuildHeight() + 1
                && isReplaceableByStructures(level.getBlockState(pos)); i++) {
            level.setBlock(pos, Blocks.BLACKSTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            pos.move(Direction.DOWN);
        }
    }

    /**
     * Writes the spawner through setBlock rather than placeBlock, so the box test below is the
     * only clip.
     */
    private void spawner(WorldGenLevel level, BoundingBox box, int x, int y, int z, EntityType<?> type) {
        BlockPos pos = getWorldPos(x, y, z);
        // Every chunk's call reaches this point, so only the chunk holding the spot places and
        // sets up the spawner.
        if (!box.isInside(pos)) return;
        level.setBlock(pos, Blocks.SPAWNER.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The random for the entity setup is seeded from the packed position, so it does not
        // depend on the state of the shared random.
        if (level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner)
            spawner.setEntityId(type, RandomSource.create(pos.asLong()));
    }

}
