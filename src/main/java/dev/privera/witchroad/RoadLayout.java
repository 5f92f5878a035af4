package dev.privera.witchroad;

import dev.privera.specialty.Specialty;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The road's geometry as data. From one {@code (origin, seed)} pair it lays out
 * the whole map — the entrance, the paths alternating with the trial rooms, the
 * arena, and the optional tunnels leading under the road into the rooms — and
 * then carves it: {@link #air()} holds every open cell with its type, and
 * {@link #seals()}, {@link #exitOf(int)} and {@link #mud()} mark the special
 * blocks. Everything is derived from the seed, so the same map can always be
 * rebuilt, and the containment check needs no world lookups.
 */
public final class RoadLayout {

    // ===== section dimensions =====
    // Fixed floor height of the road.
    public static final int Y0 = 64;
    /**
     * Roads sit this far apart along X. One road spans at most about 343 blocks: entrance, six
     * paths, five rooms of half 11, the arena and the wall columns between them. So neighbouring
     * slots never meet.
     */
    public static final int SLOT_SPACING = 1024;
    /**
     * Each HALF gives a width of 2*half+1: the door is 3 wide, the entrance 13, a path 19 and the
     * arena 29. Lengths leave out the one-block wall column between sectors.
     */
    public static final int DOOR_HALF = 1, DOOR_HEIGHT = 4, ENTRANCE_LENGTH = 13, ENTRANCE_HALF = 6, ENTRANCE_HEIGHT = 9, PATH_LENGTH = 28, FINAL_PATH_LENGTH = 34, PATH_HALF = 9, PATH_HEIGHT = 12, ARENA_HALF = 14, ARENA_HEIGHT = 14;
    /** Depth of the tunnel floor below the road. */
    public static final int TUNNEL_DROP = 14;
    /**
     * Tunnels are 3 tall, and the nest is 7x7 and 4 tall.
     */
    public static final int TUNNEL_HEIGHT = 3, NEST_HALF = 3, NEST_HEIGHT = 4;

    // ===== cell ownership types =====
    public static final byte ENTRANCE = 1, PATH = 2, ROOM = 3, ARENA = 4, TUNNEL = 5, DOOR = 6;

    /** A trial room (or the arena): floor at {@code center.getY()}. */
    public record Room(int index, Specialty trial, BlockPos center, int half, int height) {
        public boolean contains(BlockPos p) {
            // The floor layer at center Y is excluded; the open volume starts one above it.
            return Math.abs(p.getX() - center.getX()) <= half && Math.abs(p.getZ() - center.getZ()) <= half
                    && p.getY() > center.getY()
                    && p.getY() <= center.getY() + height;
        }

        /** {@link #contains} within one block either way — for player positions. */
        public boolean containsLoose(Vec3 v) {
            // A block coordinate names the cell's corner, so +0.5 measures from the cell's middle.
            return Math.abs(v.x - (center.getX() + 0.5)) <= half + 1
                    && Math.abs(v.z - (center.getZ() + 0.5)) <= half + 1
                    && v.y > center.getY() - 1
                    && v.y <= center.getY() + height + 1;
        }

        /** The sector that owns this volume. */
        public int sector() {
            // Room k follows path k (sector 1+2k), so it sits at 2+2k, giving 2..10. The arena is
            // 12.
            return trial == null ? SECTOR_ARENA : 2 + 2 * index;
        }
    }

    /** A straight, box-shaped stretch of the road along +X. */
    public record Sector(int index, byte type, int x0, int x1, int zc, int half, int height) {
        public int centerX() {
            // Rooms and the arena have odd widths, so this midpoint is exactly x0+half.
            return (x0 + x1) / 2;
        }

        public int length() {
            return x1 - x0 + 1;
        }

        /** Whether the cell lies in this sector, with some grace around its walls. */
        public boolean contains(int x, int y, int z) {
            // x0-1 takes in the wall column holding the doorway from the previous sector. The east
            // wall column belongs to the next sector, so two sectors never claim the same cell.
            return x >= x0 - 1 && x <= x1 && Math.abs(z - zc) <= half + 1
                    && y >= Y0 - 2 && y <= Y0 + height + 1;
        }
    }

    /**
     * The sector after the final path, 11.
     */
    public static final int SECTOR_ARENA = 12;
    /** The last path, leading into the arena. */
    public static final int SECTOR_FINAL_PATH = 11;

    /** A tunnel from path k, under the road, up into room k. */
    public record Tunnel(int path, BlockPos mud, BlockPos hatch, BlockPos chest, BlockPos spawner, int toRoom) {
        /** The tunnel floor's height. */
        public int floorY() {
            // This is Y 50; open tunnel cells start at 51.
            return Y0 - TUNNEL_DROP;
        }
    }

    // ===== the layout =====
    private final BlockPos origin;
    private final long seed;
    private final List<Sector> sectors = new ArrayList<>();
    private final List<Room> rooms = new ArrayList<>();
    private final Room arena;
    private final List<Tunnel> tunnels = new ArrayList<>();
    /** cell → byte(type), every open cell of the road. */
    private final Long2ByteOpenHashMap air = new Long2ByteOpenHashMap();
    /** cell → path index, for the open cells of the tunnels. */
    private final Long2ByteOpenHashMap tunnelCells = new Long2ByteOpenHashMap();
    /** the room exit doorways and the tunnel hatches. */
    private final LongOpenHashSet seals = new LongOpenHashSet();
    /** per room: the doorway out of it into the next sector. */
    private final List<LongOpenHashSet> roomExits = new ArrayList<>();
    /** per room: the doorway into it from the preceding sector. */
    private final List<LongOpenHashSet> roomEntrances = new ArrayList<>();
    /** the mud blocks over each tunnel's shaft. */
    private final LongOpenHashSet mud = new LongOpenHashSet();
    // Per-path meander of roadZ. `sign` flips the phase.
    private final int[] amp = new int[6];
    private final int[] freq = new int[6];
    private final int[] sign = new int[6];

    /** Where the road in slot {@code slot} begins. */
    public static BlockPos origin(int slot) {
        return new BlockPos(slot * SLOT_SPACING, Y0, 0);
    }

    /** The layout of the road in slot {@code slot}. */
    public RoadLayout(int slot, long seed) {
        this(origin(slot), seed);
    }

    /** The layout of the road that begins at {@code origin}. */
    public RoadLayout(BlockPos origin, long seed) {
        this.origin = origin.immutable();
        this.seed = seed;
        // One source feeds the meanders first, then the tunnel rolls in carve. Reordering the
        // draws changes every map built from the same seed.
        RandomSource rNoise = RandomSource.create(seed);
        // A seeded shuffle decides which trial goes into which room.
        List<Specialty> realms = new ArrayList<>(Arrays.asList(Specialty.values()));
        // This is a separate generator, so the trial order does not depend on how many rNoise
        // draws happen.
        Collections.shuffle(realms, new Random(seed));

        int zc = origin.getZ(); // the road's centerline
        int x = origin.getX();  // sectors continue east
        sectors.add(new Sector(0, ENTRANCE, x, x + ENTRANCE_LENGTH - 1, zc, ENTRANCE_HALF, ENTRANCE_HEIGHT));
        // +1 skips the wall column where the doorway is carved.
        x += ENTRANCE_LENGTH + 1;
        for (int k = 0; k < 6; k++) {
            int len = k == 5 ? FINAL_PATH_LENGTH : PATH_LENGTH; // the final path is longer, wider and taller
            sectors.add(new Sector(1 + 2 * k, PATH, x, x + len - 1, zc,
                    PATH_HALF + (k == 5 ? 1 : 0), PATH_HEIGHT + (k == 5 ? 1 : 0)));
            // The amplitude is 3..5 blocks, the frequency is 1 or 2 half-waves, and the sign picks
            // the side of the first bulge.
            amp[k] = 3 + rNoise.nextInt(3);
            freq[k] = 1 + rNoise.nextInt(2);
            sign[k] = rNoise.nextBoolean() ? 1 : -1;
            x += len + 1;
            // There is no room after path 5; x is already past its wall column, ready for the
            // arena.
            if (k == 5) break; // the final path leads straight into the arena
            Specialty s = realms.get(k);
            int half = roomHalf(s);
            Sector room = new Sector(2 + 2 * k, ROOM, x, x + 2 * half, zc,
                    half, roomHeight(s));
            sectors.add(room);
            rooms.add(new Room(k, s, new BlockPos(room.centerX(), Y0, zc), half, room.height()));
            // The room's width plus the wall column.
            x += 2 * half + 2;
        }
        Sector arenaSector = new Sector(SECTOR_ARENA, ARENA, x, x + 2 * ARENA_HALF, zc,
                ARENA_HALF, ARENA_HEIGHT);
        sectors.add(arenaSector);
        arena = new Room(5, null, new BlockPos(arenaSector.centerX(), Y0, zc), ARENA_HALF, ARENA_HEIGHT);
        carve(rNoise);
    }

    // ===== carving =====

    private void put(int x, int y, int z, byte type) {
        long k = BlockPos.asLong(x, y, z);
        byte old = air.get(k);
        // 0 is the map's default for a missing key, so no type may use it. Where cells overlap the
        // higher type wins: DOOR over TUNNEL over ARENA, ROOM, PATH.
        if (old == 0 || type > old) air.put(k, type);
    }

    private void box(int x0, int x1, int z0, int z1, int y0, int y1, byte type) {
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++)
                for (int y = y0; y <= y1; y++) put(x, y, z, type);
    }

    /** Carve a tunnel along a straight run from {@code (ax,az)} to
     *  {@code (bx,bz)}, {@code height} blocks above {@code floor}. */
    private void gallery(int ax, int az, int bx, int bz, int floor, int height, int k) {
        double dx = bx - ax, dz = bz - az;
        double len = Math.sqrt(dx * dx + dz * dz);
        // Four samples per block keep the discs overlapping without gaps; a run of 10 blocks takes
        // 41 samples.
        int steps = (int) Math.ceil(len * 4);
        for (int s = 0; s <= steps; s++) {
            // Guards a zero-length run, which carves a single disc.
            double t = steps == 0 ? 0 : (double) s / steps;
            double cx = ax + dx * t, cz = az + dz * t;
            // a disc of radius 1.6 around the run
            for (int ox = -2; ox <= 2; ox++)
                for (int oz = -2; oz <= 2; oz++) {
                    int x = (int) Math.round(cx + ox), z = (int) Math.round(cz + oz);
                    // Distance is measured to the unrounded center, so the disc stays round
                    // between samples.
                    if ((x - cx) * (x - cx) + (z - cz) * (z - cz) > 1.6D * 1.6D) continue;
                    for (int y = floor + 1; y <= floor + height; y++) tunnelCell(x, y, z, k);
                }
        }
    }

    /** A tunnel cell: open air, recorded with the path it belongs to. */
    private void tunnelCell(int x, int y, int z, int k) {
        put(x, y, z, TUNNEL);
        tunnelCells.put(BlockPos.asLong(x, y, z), (byte) k);
    }

    private void carve(RandomSource random) {
        // sector bodies, then the doorways between consecutive sectors
        for (Sector s : sectors)
            box(s.x0(), s.x1(), s.zc() - s.half(), s.zc() + s.half(), Y0 + 1, Y0 + s.height(), s.type());
        // A doorway goes in the wall column east of every sector but the last; the arena has none.
        for (int i = 0; i + 1 < sectors.size(); i++) {
            Sector s = sectors.get(i);
            int wall = s.x1() + 1;
            LongOpenHashSet door = new LongOpenHashSet();
            for (int z = s.zc() - DOOR_HALF; z <= s.zc() + DOOR_HALF; z++)
                for (int y = Y0 + 1; y <= Y0 + DOOR_HEIGHT; y++) {
                    put(wall, y, z, DOOR);
                    door.add(BlockPos.asLong(wall, y, z));
                }
            // Every room is followed by a sector, so exits are listed in room order; entrances
            // likewise, since a path precedes each room. Only exits are seals.
            if (s.type() == ROOM) {
                roomExits.add(door);
                seals.addAll(door);
            } else if (sectors.get(i + 1).type() == ROOM) roomEntrances.add(door);
        }
        // paths 1..4 each get a tunnel with even odds
        for (int k = 1; k <= 4; k++)
            if (random.nextFloat() < 0.5F) tunnel(k, random);
    }

    /** Tunnel from the middle of path k, under the road, up into room k. */
    private void tunnel(int k, RandomSource random) {
        Sector path = sectors.get(1 + 2 * k);
        Room target = rooms.get(k);
        int xm = path.centerX(), zm = roadZ(k, xm);
        // The tunnel floor, Y 50.
        int yt = Y0 - TUNNEL_DROP;
        // 3x3 mud patch on the road, with a shaft down to the tunnel floor
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) {
                // The mud sits at floor level Y0; the shaft is open from Y0-1 down to yt+1.
                mud.add(BlockPos.asLong(xm + x, Y0, zm + z));
                for (int y = yt + 1; y < Y0; y++) tunnelCell(xm + x, y, zm + z, k);
            }

        // At least two zigzagging legs from the shaft to the nest under the room.
        int ex = target.center().getX() - target.half() + 2;
        // The hatch column is two cells in from the room's west and +Z walls.
        int ez = target.center().getZ() + target.half() - 2;
        // The nest's +Z edge is ez-1, so the hatch shaft at (ex, ez) opens onto it.
        int nestX = ex, nestZ = ez - NEST_HALF - 1;
        // One leg per 8 blocks of X, at least 2. A 28-long path into a half-7 room puts nestX 18
        // east of xm, giving 2 legs.
        int legs = Math.max(2, Math.abs(nestX - xm) / 8);
        int px = xm, pz = zm, side = random.nextBoolean() ? 1 : -1;
        for (int i = 1; i <= legs; i++) {
            // Intermediate points are evenly spaced in X and alternate 6 blocks either side of the
            // centerline.
            int nx = i == legs ? nestX : xm + (nestX - xm) * i / legs;
            int nz = i == legs ? nestZ : path.zc() + side * 6;
            side = -side;
            gallery(px, pz, nx, nz, yt, TUNNEL_HEIGHT, k);
            px = nx; pz = nz;
        }
        // The nest: an open chamber for the chest and the spawner.
        for (int x = nestX - NEST_HALF; x <= nestX + NEST_HALF; x++)
            for (int z = nestZ - NEST_HALF; z <= nestZ + NEST_HALF; z++)
                for (int y = yt + 1; y <= yt + NEST_HEIGHT; y++)
                    tunnelCell(x, y, z, k);
        // A shaft up to the room floor, sealed by a hatch at its mouth.
        for (int y = yt + 1; y < Y0; y++) tunnelCell(ex, y, ez, k);
        BlockPos hatch = new BlockPos(ex, Y0, ez);
        // The hatch is at room floor level and counts as a seal, like the room exits.
        seals.add(hatch.asLong());
        // Two cells off the nest center in X and Z, so still inside NEST_HALF.
        BlockPos chest = new BlockPos(nestX + 2, yt + 1, nestZ - 2);
        tunnels.add(new Tunnel(k, new BlockPos(xm, Y0, zm), hatch, chest,
                new BlockPos(nestX, yt + 1, nestZ), k));
    }

    // ===== accessors =====

    /** Where the road begins. */
    public BlockPos origin() {
        return origin;
    }

    public long seed() {
        return seed;
    }

    public int floorY() {
        return Y0;
    }

    public List<Sector> sectors() {
        return sectors;
    }

    public Sector sector(int index) {
        return sectors.get(index);
    }

    /** Path k: the one leading to room k (the arena for k = 5). */
    public Sector path(int k) {
        return sectors.get(1 + 2 * k);
    }

    /** The meander: the road's z at world x inside path k. */
    public int roadZ(int k, int x) {
        Sector s = path(k);
        // t runs from 0 at x0 to 1 at x1; max guards a length-1 sector. The sine is 0 at both
        // ends, so the road meets each doorway on the centerline. With amp 4, freq 1 and sign -1
        // the middle is about zc-4.
        double t = (double) (x - s.x0()) / Math.max(1, s.length() - 1);
        return s.zc() + (int) Math.round(sign[k] * amp[k] * Math.sin(Math.PI * freq[k] * t));
    }

    /** Where the player arrives, inside the entrance. */
    public BlockPos arrival() {
        Sector entry = sectors.get(0);
        return new BlockPos(entry.x0() + 2, Y0 + 1, entry.zc());
    }

    /** The exit portal's cells at the arena's east end. */
    public List<BlockPos> exitPortal() {
        Sector arenaSector = sectors.get(SECTOR_ARENA);
        List<BlockPos> out = new ArrayList<>();
        for (int z = arenaSector.zc() - DOOR_HALF; z <= arenaSector.zc() + DOOR_HALF; z++)
            for (int y = Y0 + 1; y < Y0 + DOOR_HEIGHT; y++) out.add(new BlockPos(arenaSector.x1(), y, z));
        return out;
    }

    /** The reward chest's cell in the arena. */
    public BlockPos rewardChest() {
        Sector arenaSector = sectors.get(SECTOR_ARENA);
        return new BlockPos(arenaSector.x1() - 1, Y0 + 1, arenaSector.zc() + 3);
    }

    /** The trial rooms in road order. */
    public List<Room> rooms() {
        return rooms;
    }

    /** The final arena. */
    public Room arena() {
        return arena;
    }

    public List<Tunnel> tunnels() {
        return tunnels;
    }

    /** The tunnel into room k; null where no tunnel was rolled. */
    public Tunnel tunnelInto(int room) {
        // Only rooms 1..4 can have one.
        for (Tunnel t : tunnels) if (t.toRoom() == room) return t;
        return null;
    }

    /** Every open cell of the road → its type (see the constants). */
    public Long2ByteOpenHashMap air() {
        return air;
    }

    /** The room exit doorways and the tunnel hatches. */
    public LongSet seals() {
        return seals;
    }

    /** The doorway into room {@code index}; empty if there is none. */
    public LongSet entranceOf(int index) {
        // Room 0's entrance comes from path 0.
        return index >= 0 && index < roomEntrances.size() ? roomEntrances.get(index) : new LongOpenHashSet();
    }

    public LongSet exitOf(int index) {
        // Takes an index from 0..4 in road order.
        return roomExits.get(index);
    }

    /** The mud blocks over the tunnel shafts. */
    public LongSet mud() {
        return mud;
    }

    public Room roomFor(Specialty trial) {
        for (Room r : rooms) if (r.trial() == trial) return r;
        return null;
    }

    public Room roomAt(Vec3 v) {
        for (Room r : rooms) if (r.containsLoose(v)) return r;
        return arena.containsLoose(v) ? arena : null;
    }

    /** The sector owning {@code p}, or -1 if none. */
    public int sectorAt(BlockPos p) {
        // Feet and head: a tunnel cell counts as the path the tunnel starts from.
        for (int dy = 0; dy <= 1; dy++) {
            long key = BlockPos.asLong(p.getX(), p.getY() + dy, p.getZ());
            // Tunnel cells lie outside every sector box, so they are checked first and reported as
            // their path's sector 1+2k.
            if (tunnelCells.containsKey(key)) return 1 + 2 * tunnelCells.get(key);
        }
        // Sector boxes do not overlap in X, so the first match is the only one.
        for (Sector s : sectors) if (s.contains(p.getX(), p.getY(), p.getZ())) return s.index();
        return -1;
    }

    public boolean inside(BlockPos p) {
        return sectorAt(p) >= 0;
    }

    /** A box around the whole road, tunnels included; the road always runs +X. */
    public AABB bounds() {
        Sector first = sectors.get(0);
        Sector last = sectors.get(sectors.size() - 1);
        // 16 covers the widest half, the arena's 14; rooms reach at most 11, and tunnel legs stay
        // within 6 plus the disc.
        int half = 16;
        return new AABB(first.x0() - 2, Y0 - TUNNEL_DROP - 2, origin.getZ() - half - 2,
                last.x1() + 3, Y0 + ARENA_HEIGHT + 3, origin.getZ() + half + 3);
    }

    public static int roomHalf(Specialty s) {
        return switch (s) {
            // These give rooms 17, 23 or 15 wide.
            case SPIRIT, GREEN -> 8;
            case PROTECTION -> 11;
            default -> 7;
        };
    }

    public static int roomHeight(Specialty s) {
        return switch (s) {
            case POTIONS -> 8;
            case PROTECTION -> 10;
            default -> 9;
        };
    }
}
