package dev.privera.witchroad;

import dev.privera.block.ModBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.entity.ModEntities;
import dev.privera.witchroad.trial.Trial;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds (and demolishes) a road layout as a bounded-step job.
 *
 * <ol>
 *   <li>{@link #plan} computes, on a sparse map, every block the road needs:
 *       a shell around the interior air with per-region floors, the brick road,
 *       the corridor forests and living walls, the entrance glade, the arena
 *       dressing, the tunnels (hay pad, ladder, chest, spawner, webs), the
 *       quicksand and the seals.</li>
 *   <li>{@link Job#step} applies the plan a given number of positions at a time.</li>
 *   <li>{@link #furnish} sets tunnel loot and spawner mobs and sets up the trials;
 *       {@link #populate} spawns the population of each area.</li>
 * </ol>
 */
public final class RoadBuilder {

    private RoadBuilder() {}

    /** Block flags: notify clients, skip neighbour shape updates. */
    public static final int FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
    /** Default number of positions for a {@link Job#step}. */
    public static final int BUDGET = 4000;

    /** Resumable builder. Drive with {@link #step}. */
    public static final class Job {
        private final long[] positions;
        private final BlockState[] states;
        private int cursor;

        /**
         * Copies the plan in the map's insertion order. A key that was overwritten keeps the slot
         * of its first insertion, so the shell cells planned first are also placed first.
         */
        Job(Long2ObjectLinkedOpenHashMap<BlockState> ops) {
            long[] p = new long[ops.size()];
            BlockState[] s = new BlockState[ops.size()];
            int i = 0;
            for (Long2ObjectMap.Entry<BlockState> e : ops.long2ObjectEntrySet()) {
                p[i] = e.getLongKey();
                s[i++] = e.getValue();
            }
            positions = p;
            states = s;
        }

        public boolean done() { return cursor >= positions.length; }
        public int size() { return positions.length; }

        /**
         * Places at most budget positions and resumes from cursor on the next call. A budget of
         * zero or less places nothing. Once done, further calls do nothing.
         */
        public void step(ServerLevel level, int budget) {
            var mutable = new BlockPos.MutableBlockPos();
            int n = 0;
            while (n < budget && cursor < positions.length) {
                mutable.set(positions[cursor]);
                level.setBlock(mutable, states[cursor], FLAGS);
                n++;
                cursor++;
            }
        }

        /** Place everything at once. */
        public void finish(ServerLevel level) {
            // The loop stops at the end of the arrays, so MAX_VALUE never makes the counter
            // overflow.
            step(level, Integer.MAX_VALUE);
        }
    }

    private static BlockState pedra() {
        return ModBlocks.PEDRA_SELADA.get().defaultBlockState();
    }

    /**
     * The region byte comes from the carved-air map. Region 6 uses the same brick as the road. Any
     * region not listed, including 5, falls to the default.
     */
    private static BlockState floorFor(byte region, int x, int z, RandomSource r) {
        return switch (region) {
            case 1, 2 -> {
                float v = r.nextFloat();
                // Regions 1 and 2 are about 12% podzol, 8% coarse dirt and 80% grass.
                yield v < 0.12F ? Blocks.PODZOL.defaultBlockState()
                        : v < 0.20F ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.GRASS_BLOCK.defaultBlockState();
            }
            case 3 -> Blocks.POLISHED_DEEPSLATE.defaultBlockState();
            // floorMod keeps negative coordinates in range, so every sixth diagonal is chiseled on
            // both sides of zero.
            case 4 -> Math.floorMod(x + z, 6) == 0
                    ? Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState()
                    : Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
            case 6 -> ModBlocks.TIJOLO_AMARELO.get().defaultBlockState();
            // A cell is cobbled when (3x + 7z) mod 5 is 0. For example, x=1, z=1 gives 10, which
            // is cobbled.
            default -> Math.floorMod(x * 3 + z * 7, 5) == 0
                    ? Blocks.COBBLED_DEEPSLATE.defaultBlockState() : Blocks.PACKED_MUD.defaultBlockState();
        };
    }

    // ---------------- plan ----------------

    private record Plan(Long2ObjectLinkedOpenHashMap<BlockState> ops, Long2IntOpenHashMap prio) {
        Plan() { this(new Long2ObjectLinkedOpenHashMap<>(), new Long2IntOpenHashMap()); }

        /** Higher priority wins; ties overwrite. */
        void set(int x, int y, int z, BlockState s, int p) {
            long k = BlockPos.asLong(x, y, z);
            // An unplanned key defaults to MIN_VALUE, so any first write lands. On equal priority
            // the later call wins.
            if (p >= prio.getOrDefault(k, Integer.MIN_VALUE)) {
                prio.put(k, p);
                ops.put(k, s);
            }
        }

        /**
         * Always priority 100. Quicksand, seals, chest and spawner all use it, so whichever of
         * them is written last wins a shared position.
         */
        void set(BlockPos p, BlockState s) { set(p.getX(), p.getY(), p.getZ(), s, 100); }
        boolean isSet(int x, int y, int z) { return ops.containsKey(BlockPos.asLong(x, y, z)); }
    }

    /** Priorities: sub-floor 0, walls 1, ceiling 2, floor 3, road 4, dressing 5–50,
     *  quicksand / seals / chest / spawner 100. */
    public static Long2ObjectLinkedOpenHashMap<BlockState> plan(RoadLayout layout) {
        Plan plan = new Plan();
        Long2ByteMap air = layout.air();
        // Floors draw from their own stream, separate from the per-corridor forest streams and the
        // entrance stream. The same seed always gives the same plan.
        RandomSource r = RandomSource.create(layout.seed() ^ 0x5EEDCAFEL);

        // 1. interior + shell + region floors
        for (var e : air.long2ByteEntrySet()) {
            BlockPos p = BlockPos.of(e.getLongKey());
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                // A neighbour that is itself carved air is interior, not shell.
                if (air.containsKey(n.asLong())) continue;
                if (d == Direction.DOWN) {
                    // The floor under interior air gets priority 3. It beats the wall (1) or
                    // ceiling (2) that the same block may be for another cell.
                    plan.set(n.getX(), n.getY(), n.getZ(), floorFor(e.getByteValue(), n.getX(), n.getZ(), r), 3);
                    // A sub-floor block is added only where the block below the floor is not air
                    // too.
                    if (!air.containsKey(n.below().asLong()))
                        plan.set(n.getX(), n.getY() - 1, n.getZ(), pedra(), 0);
                } else {
                    plan.set(n.getX(), n.getY(), n.getZ(), pedra(), d == Direction.UP ? 2 : 1);
                }
            }
        }

        // 2. the road itself: brick strip from the arrival through the entrance, the corridors and into the arena
        road(plan, layout);

        // 3. the living forest per corridor
        for (int i = 0; i < 6; i++) forest(plan, layout, i, RandomSource.create(layout.seed() * 31L + i));

        // 4. the entrance glade
        entrance(plan, layout);

        // 5. arena dressing: corner pillars, ceiling and floor lights, wall torches
        arena(plan, layout);

        // 6. tunnels: hay pad + ladder + chest + spawner + webs
        for (var t : layout.tunnels()) tunnel(plan, layout, t);

        // 7. quicksand and seals over everything else
        for (long c : layout.mud()) plan.set(BlockPos.of(c), ModBlocks.LAMA_MOVEDICA.get().defaultBlockState());
        // Seals come after quicksand at equal priority, so a seal wins where both are listed.
        for (long c : layout.seals()) plan.set(BlockPos.of(c), ModBlocks.SELO_DO_CAMINHO.get().defaultBlockState());

        return plan.ops;
    }

    /** Three-wide brick strip: from the arrival through the entrance, along each
     *  corridor's winding line, and a short run into the arena. */
    private static void road(Plan plan, RoadLayout layout) {
        BlockState floor = ModBlocks.TIJOLO_AMARELO.get().defaultBlockState();
        // arrival through the entrance, then each corridor following its road line
        var e0 = layout.sector(0);
        // The road floor is fixed at y 64. It is three wide around z = zc, from one block before
        // the arrival to the entrance's far x.
        for (int x = layout.arrival().getX() - 1; x <= e0.x1(); x++)
            for (int dz = -1; dz <= 1; dz++)
                plan.set(x, RoadLayout.Y0, e0.zc() + dz, floor, 4);
        for (int i = 0; i < 6; i++) {
            var s = layout.path(i);
            for (int x = s.x0(); x <= s.x1(); x++) {
                int zc = layout.roadZ(i, x);
                for (int dz = -1; dz <= 1; dz++)
                    plan.set(x, RoadLayout.Y0, zc + dz, floor, 4);
            }
        }
        // arena strip along the floor axis
        var a = layout.sector(RoadLayout.SECTOR_ARENA);
        // Only five columns into the arena, from a.x0 to a.x0+4.
        for (int x = a.x0(); x <= a.x0() + 4; x++)
            for (int dz = -1; dz <= 1; dz++) plan.set(x, RoadLayout.Y0, a.zc() + dz, floor, 4);
    }

    private static BlockState leaves(Block l) {
        return l.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
    }

    /** True if the column is within {@code dist} of its corridor's road line
     *  at that x. */
    private static boolean nearRoad(RoadLayout layout, int pathIdx, int x, int z, int dist) {
        return Math.abs(z - layout.roadZ(pathIdx, x)) <= dist;
    }

    /** Forest inside a corridor: trunks of mixed species (dark oak most common)
     *  off the road, rooted dirt under each, persistent leaf crowns with the odd
     *  cobweb, bare stripped snags, ground cover, living walls and lantern posts. */
    private static void forest(Plan plan, RoadLayout layout, int pathIdx, RandomSource r) {
        var s = layout.path(pathIdx);
        int y0 = RoadLayout.Y0;
        // trunk field: keep clear of the road, of each other and of the quicksand
        var trunks = new java.util.ArrayList<int[]>();
        int tries = 0, target = 16;
        // At most 90 draws for up to 16 trunks, so a crowded corridor can end with fewer.
        while (tries++ < 90 && trunks.size() < target) {
            // The max keeps nextInt's bound positive. A corridor of length 4 or less puts every
            // trunk at x0+2.
            int x = s.x0() + 2 + r.nextInt(Math.max(1, s.length() - 4));
            // Trunks stay strictly inside the walls, which needs half ≥ 1. For example, half 5
            // gives nextInt(9), so z runs from zc-4 to zc+4.
            int z = s.zc() - s.half() + 1 + r.nextInt(2 * s.half() - 1);
            if (nearRoad(layout, pathIdx, x, z, 3)) continue;
            boolean close = false;
            // Chebyshev distance: a trunk within 3 columns in x or z of another is rejected.
            for (var t : trunks) close |= Math.max(Math.abs(t[0] - x), Math.abs(t[1] - z)) < 4;
            if (close || layout.mud().contains(BlockPos.asLong(x, y0, z))) continue;
            trunks.add(new int[]{x, z});
        }
        for (var t : trunks) {
            // species mix
            int kind = r.nextInt(20);
            Block bark, woodA;
            if (kind < 8) { bark = Blocks.DARK_OAK_LOG; woodA = Blocks.DARK_OAK_LEAVES; }
            else if (kind < 14) { bark = Blocks.OAK_LOG; woodA = Blocks.OAK_LEAVES; }
            else if (kind < 17) { bark = Blocks.SPRUCE_LOG; woodA = Blocks.SPRUCE_LEAVES; }
            else { bark = Blocks.STRIPPED_DARK_OAK_LOG; woodA = null; }
            // The top is y0+4 to y0+7, capped at height-4. For example, height 10 caps it at y0+6.
            int top = Math.min(y0 + 4 + r.nextInt(4), y0 + s.height() - 4);
            for (int y = y0 + 1; y <= top; y++)
                plan.set(t[0], y, t[1], bark.defaultBlockState(), 10);
            // Priority 5 puts rooted dirt over the floor (3) and the road (4).
            plan.set(t[0], y0, t[1],
                    Blocks.ROOTED_DIRT.defaultBlockState(), 5); // roots under every trunk
            // canopy
            if (woodA == null) { // bare snag: two sideways branches instead of leaves
                Direction d = Direction.Plane.HORIZONTAL.getRandomDirection(r);
                // The two branches sit one block either side of the trunk at different heights.
                // Priority 9 keeps them under trunks (10).
                plan.set(t[0] + d.getStepX(), top - 1, t[1] + d.getStepZ(),
                        bark.defaultBlockState().setValue(RotatedPillarBlock.AXIS, d.getAxis()), 9);
                plan.set(t[0] - d.getStepX(), top - 2, t[1] - d.getStepZ(),
                        bark.defaultBlockState().setValue(RotatedPillarBlock.AXIS, d.getAxis()), 9);
                continue;
            }
            // Radius 2 or 3. The top and bottom layers (dy ±2) are one narrower.
            int radius = 2 + r.nextInt(2);
            for (int dy = -2; dy <= 2; dy++) {
                int ly = top + dy;
                // No leaves at y0+2 or below, nor above y0+height.
                if (ly <= y0 + 2 || ly > y0 + s.height()) continue;
                int rr = Math.abs(dy) == 2 ? radius - 1 : radius;
                for (int dx = -rr; dx <= rr; dx++)
                    for (int dz = -rr; dz <= rr; dz++) {
                        // The random 0 or 1 roughens the crown edge.
                        if (dx * dx + dz * dz > rr * rr + r.nextInt(2)) continue;
                        int lx = t[0] + dx, lz = t[1] + dz;
                        if (Math.abs(lz - s.zc()) > s.half() || lx < s.x0() || lx > s.x1()) continue; // never beyond the wall
                        // Up to y0+4, the road and one block either side stay clear of leaves for
                        // passage.
                        if (ly <= y0 + 4 && nearRoad(layout, pathIdx, lx, lz, 1)) continue;
                        // The trunk column up to the top stays wood.
                        if (dx == 0 && dz == 0 && dy <= 0) continue;
                        plan.set(lx, ly, lz, r.nextInt(40) == 0 ? Blocks.COBWEB.defaultBlockState() : leaves(woodA), 6);
                    }
            }
        }
        // ground cover, keeping the road and its edges clear
        for (int x = s.x0(); x <= s.x1(); x++)
            for (int z = s.zc() - s.half(); z <= s.zc() + s.half(); z++) {
                // Cover skips trunk bases and anything else already at y0+1, as well as quicksand
                // and the road with its edges.
                if (nearRoad(layout, pathIdx, x, z, 1) || plan.isSet(x, y0 + 1, z)
                        || layout.mud().contains(BlockPos.asLong(x, y0, z))) continue;
                float v = r.nextFloat();
                BlockState deco = null;
                // In order: 22% grass, 6% fern, 2% dead bush, 1.5% pumpkin, 0.7% lantern, 1.3%
                // mushroom. About 66.5% of cells stay bare.
                if (v < 0.22F) deco = Blocks.SHORT_GRASS.defaultBlockState();
                else if (v < 0.28F) deco = Blocks.FERN.defaultBlockState();
                else if (v < 0.30F) deco = Blocks.DEAD_BUSH.defaultBlockState();
                else if (v < 0.315F) deco = Blocks.PUMPKIN.defaultBlockState();
                else if (v < 0.322F) deco = Blocks.LANTERN.defaultBlockState().setValue(net.minecraft.world.level.block.LanternBlock.HANGING, false);
                else if (v < 0.335F) deco = (r.nextBoolean() ? Blocks.RED_MUSHROOM : Blocks.BROWN_MUSHROOM).defaultBlockState();
                if (deco != null) plan.set(x, y0 + 1, z, deco, 3);
            }
        // Walls run after trunks and cover, and they skip any position already planned.
        livingWalls(plan, layout, s, r, true);
        // lantern posts along the verge, alternating sides
        int side = 1;
        // A post every 7 blocks, 3 off the road line. The side flips even when a post is skipped,
        // so the pattern stays fixed along x.
        for (int x = s.x0() + 3; x <= s.x1() - 2; x += 7) {
            int z = layout.roadZ(pathIdx, x) + side * 3;
            side = -side;
            // Drops a post that would land on or beyond the wall line.
            if (Math.abs(z - s.zc()) >= s.half()) continue;
            plan.set(x, y0 + 1, z, Blocks.DARK_OAK_FENCE.defaultBlockState(), 20);
            plan.set(x, y0 + 2, z, Blocks.DARK_OAK_FENCE.defaultBlockState(), 20);
            plan.set(x, y0 + 3, z,
                    (r.nextInt(3) == 0 ? Blocks.SOUL_LANTERN : Blocks.LANTERN).defaultBlockState()
                            .setValue(net.minecraft.world.level.block.LanternBlock.HANGING, false), 20);
        }
    }

    /** Grown walls + ceiling: trunk pillars at intervals, leaf vaults between,
     *  glow lichen here and there, roots/vines dropping from the ceiling. */
    private static void livingWalls(Plan plan, RoadLayout layout, RoadLayout.Sector s, RandomSource r, boolean canopy) {
        int y0 = RoadLayout.Y0, top = y0 + s.height();
        for (int x = s.x0(); x <= s.x1(); x++) {
            // 7x ≡ x (mod 6), so a trunk stands every sixth column, shifted by the sector index.
            boolean trunk = Math.floorMod(x * 7 + s.index() * 3, 6) == 0;
            for (int side = -1; side <= 1; side += 2) {
                int z = s.zc() + side * s.half();
                for (int y = y0 + 1; y <= top; y++) {
                    // Anything already planned here is kept, whatever its priority.
                    if (plan.isSet(x, y, z)) continue;
                    BlockState st;
                    // Every fourth block up is wood instead of log.
                    if (trunk) st = (y % 4 == 0 ? Blocks.DARK_OAK_WOOD : Blocks.DARK_OAK_LOG).defaultBlockState();
                    else if (r.nextInt(25) == 0)
                        st = Blocks.GLOW_LICHEN.defaultBlockState().setValue(
                                net.minecraft.world.level.block.MultifaceBlock.getFaceProperty(side < 0 ? Direction.NORTH : Direction.SOUTH), true);
                    else st = leaves(r.nextInt(3) == 0 ? Blocks.OAK_LEAVES : Blocks.DARK_OAK_LEAVES);
                    plan.set(x, y, z, st, 1);
                }
            }
            if (!canopy) continue;
            for (int z = s.zc() - s.half() + 1; z <= s.zc() + s.half() - 1; z++) {
                if (plan.isSet(x, top, z)) continue;
                // 0–44 leaves (0–14 oak), 45–48 hanging roots, 49–51 leaves with vines, 52–99
                // nothing.
                int v = r.nextInt(100);
                if (v < 45) plan.set(x, top, z, leaves(v < 15 ? Blocks.OAK_LEAVES : Blocks.DARK_OAK_LEAVES), 1);
                else if (v < 49) plan.set(x, top, z, Blocks.HANGING_ROOTS.defaultBlockState(), 2);
                else if (v < 52) { // a leaf panel with cave vines hanging under it
                    plan.set(x, top, z, leaves(Blocks.DARK_OAK_LEAVES), 1);
                    int len = 1 + r.nextInt(3);
                    for (int k = 1; k <= len; k++) {
                        // The lowest vine is the berry-bearing tip. The blocks above it are vine
                        // body.
                        BlockState vine = k == len
                                ? Blocks.CAVE_VINES.defaultBlockState().setValue(net.minecraft.world.level.block.CaveVines.BERRIES, true)
                                : Blocks.CAVE_VINES_PLANT.defaultBlockState().setValue(net.minecraft.world.level.block.CaveVines.BERRIES, r.nextBoolean());
                        if (!plan.isSet(x, top - k, z)) plan.set(x, top - k, z, vine, 2);
                    }
                }
            }
        }
    }

    /** The entrance glade: lantern posts beside the road, living walls and
     *  canopy, two small trees and sparse ground cover. */
    private static void entrance(Plan plan, RoadLayout layout) {
        var e = layout.sector(0);
        int y0 = RoadLayout.Y0;
        // lantern posts flanking the road at both ends
        for (var o : new int[][]{{1, -3}, {1, 3}, {e.length() - 3, -3}, {e.length() - 3, 3}}) {
            int x = e.x0() + o[0], z = e.zc() + o[1];
            plan.set(x, y0 + 1, z, Blocks.DARK_OAK_FENCE.defaultBlockState(), 20);
            plan.set(x, y0 + 2, z, Blocks.LANTERN.defaultBlockState().setValue(net.minecraft.world.level.block.LanternBlock.HANGING, false), 20);
        }
        var r = RandomSource.create(layout.seed() + 77L);
        livingWalls(plan, layout, e, r, true);
        // two small trees framing the run
        for (var t : new int[][]{{4, -4}, {e.length() - 4, 4}}) {
            int x = e.x0() + t[0], z = e.zc() + t[1];
            for (int y = y0 + 1; y <= y0 + 5; y++)
                plan.set(x, y, z, Blocks.DARK_OAK_LOG.defaultBlockState(), 10);
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++)
                    for (int dy = 4; dy <= 7; dy++) {
                        // A rough ball of radius √6 centred 5 above the floor.
                        if (dx * dx + dz * dz + (dy - 5) * (dy - 5) > 6) continue;
                        if (dx == 0 && dz == 0 && dy <= 5) continue;
                        // The second test reduces to dy > height.
                        if (Math.abs(z + dz - e.zc()) > e.half() || y0 + dy > y0 + e.height()) continue;
                        plan.set(x + dx, y0 + dy, z + dz, leaves(Blocks.DARK_OAK_LEAVES), 6);
                    }
        }
        // ground cover across the glade
        for (int x = e.x0(); x <= e.x1(); x++)
            for (int z = e.zc() - e.half(); z <= e.zc() + e.half(); z++) {
                // Leaves the three-wide road strip bare.
                if (Math.abs(z - e.zc()) <= 1 || plan.isSet(x, y0 + 1, z)) continue;
                float v = r.nextFloat();
                if (v < 0.25F) plan.set(x, y0 + 1, z, Blocks.SHORT_GRASS.defaultBlockState(), 3);
                else if (v < 0.29F) plan.set(x, y0 + 1, z, Blocks.PUMPKIN.defaultBlockState(), 3);
            }
    }

    private static void arena(Plan plan, RoadLayout layout) {
        var a = layout.sector(RoadLayout.SECTOR_ARENA);
        int y0 = RoadLayout.Y0;
        // four corner pillars (4-high walls, soul lantern on top)
        int h = a.half() - 2;
        // Pillars stand half-2 from the arena centre on both axes.
        for (var c : new int[][]{{-h, -h}, {h, -h}, {-h, h}, {h, h}}) {
            int x = a.centerX() + c[0], z = a.zc() + c[1];
            for (int y = y0 + 1; y <= y0 + 4; y++) plan.set(x, y, z, Blocks.POLISHED_BLACKSTONE_WALL.defaultBlockState(), 20);
            plan.set(x, y0 + 5, z, Blocks.SOUL_LANTERN.defaultBlockState().setValue(net.minecraft.world.level.block.LanternBlock.HANGING, false), 20);
        }
        // grid of lights: shroomlights in the ceiling, sea lanterns in the floor
        for (int x = a.x0() + 3; x <= a.x1() - 3; x += 6)
            for (int z = a.zc() - a.half() + 3; z <= a.zc() + a.half() - 3; z += 6) {
                plan.set(x, y0 + a.height(), z, Blocks.SHROOMLIGHT.defaultBlockState(), 20);
                plan.set(x, y0, z, Blocks.SEA_LANTERN.defaultBlockState(), 20);
            }
        // soul torches on both side walls, facing inward
        for (int x = a.x0() + 2; x <= a.x1() - 2; x += 4)
            for (int side = -1; side <= 1; side += 2) {
                int z = a.zc() + side * a.half();
                // The low-z wall's torches face south and the high-z wall's face north, both
                // toward the middle.
                plan.set(x, y0 + 3, z, Blocks.SOUL_WALL_TORCH.defaultBlockState()
                        .setValue(net.minecraft.world.level.block.WallTorchBlock.FACING,
                                side < 0 ? Direction.SOUTH : Direction.NORTH), 20);
            }
    }

    private static void tunnel(Plan plan, RoadLayout layout, RoadLayout.Tunnel t) {
        int yt = t.floorY();
        // hay pad under the mud + ladder from the tunnel floor up to the road floor
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                plan.set(t.mud().getX() + x, yt, t.mud().getZ() + z, Blocks.HAY_BLOCK.defaultBlockState(), 50);
        // The ladder stops at y 63, just under the road floor.
        for (int y = yt + 1; y < RoadLayout.Y0; y++)
            plan.set(t.hatch().getX(), y, t.hatch().getZ(),
                    Blocks.LADDER.defaultBlockState().setValue(net.minecraft.world.level.block.LadderBlock.FACING, Direction.NORTH), 50);
        // chest and spawner; loot and mob are set in furnish
        plan.set(t.chest(), Blocks.CHEST.defaultBlockState());
        plan.set(t.spawner(), Blocks.SPAWNER.defaultBlockState());
        // cobwebs around the spawner
        var r = RandomSource.create(layout.seed() ^ t.spawner().asLong());
        for (int i = 0; i < 6; i++) {
            // Up to six webs, within ±3 in x and z and 0–2 above the spawner. Repeated draws can
            // hit the same spot.
            BlockPos w = t.spawner().offset(r.nextInt(7) - 3, r.nextInt(3), r.nextInt(7) - 3);
            // Webs go only into carved air, never onto the spawner or the chest.
            if (!w.equals(t.spawner()) && !w.equals(t.chest()) && layout.air().containsKey(w.asLong()))
                plan.set(w.getX(), w.getY(), w.getZ(), Blocks.COBWEB.defaultBlockState(), 40);
        }
    }

    // ---------------- execution ----------------

    public static Job job(RoadLayout layout) {
        return new Job(plan(layout));
    }

    /** Build everything and furnish. */
    public static void build(ServerLevel road, RoadRun run) {
        job(run.layout()).finish(road);
        furnish(road, run);
    }

    /** After the build job drains: loot chests, spawner mobs, trial setup and doors. */
    public static void furnish(ServerLevel road, RoadRun run) {
        RoadLayout layout = run.layout();
        for (var t : layout.tunnels()) {
            if (road.getBlockEntity(t.chest()) instanceof RandomizableContainerBlockEntity chest) {
                // Mixing in the chest position gives each tunnel chest its own loot seed.
                chest.setLootTable(RoadLoot.TUNNEL, run.seed() ^ t.chest().asLong());
            }
            if (road.getBlockEntity(t.spawner()) instanceof SpawnerBlockEntity spawner) {
                // From road 2 onward, tunnels on even paths get the other mob.
                boolean waterDeep = run.roadNumber() >= 2 && t.path() % 2 == 0;
                spawner.setEntityId(waterDeep ? ModEntities.BRUXA_DRENADA.get() : ModEntities.ESPECTRO_DE_SALEM.get(),
                        road.random);
            }
        }
        for (Trial t : run.trials()) {
            t.setup(road);
            trialDoor(road, t);
        }
    }

    /** Two pillars in the trial's theme, each topped by a light, outside the
     *  room's low-x wall; only air or leaves are replaced. */
    static void trialDoor(ServerLevel road, Trial t) {
        RoadLayout.Room r = t.room();
        // Two blocks beyond the room's low-x wall. Pillars rise from y 65 to 68 at z ±2, with the
        // lamp at y 69.
        int x = r.center().getX() - r.half() - 2;
        // No default branch: a new specialty stops this switch from compiling until it is given a
        // pillar.
        Block pillar = switch (t.specialty()) {
            case GREEN -> Blocks.MOSS_BLOCK;
            case DIVINATION -> Blocks.YELLOW_GLAZED_TERRACOTTA;
            case POTIONS -> Blocks.MAGENTA_GLAZED_TERRACOTTA;
            case PROTECTION -> Blocks.ORANGE_GLAZED_TERRACOTTA;
            case SPIRIT -> Blocks.PURPLE_GLAZED_TERRACOTTA;
        };
        BlockState lamp = switch (t.specialty()) {
            case GREEN -> Blocks.FLOWERING_AZALEA.defaultBlockState();
            case DIVINATION -> Blocks.AMETHYST_CLUSTER.defaultBlockState();
            case SPIRIT -> Blocks.SOUL_LANTERN.defaultBlockState();
            default -> Blocks.LANTERN.defaultBlockState();
        };
        for (int side = -1; side <= 1; side += 2) {
            BlockPos base = new BlockPos(x, 65, r.center().getZ() + side * 2);
            for (int y = 0; y < 4; y++) {
                BlockPos p = base.above(y);
                if (!road.getBlockState(p).isAir() && !road.getBlockState(p).is(BlockTags.LEAVES)) continue; // never carve
                // Unlike FLAGS, neighbour shape updates are not skipped here.
                road.setBlock(p, pillar.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            BlockPos top = base.above(4);
            if (road.getBlockState(top).isAir() || road.getBlockState(top).is(BlockTags.LEAVES))
                road.setBlock(top, lamp, Block.UPDATE_CLIENTS);
        }
    }

    /** Spawns the population of each corridor and tunnel once its area is
     *  entity-ticking. Done once each via the run's populated bits
     *  (tunnels use bit 13 + path). */
    public static void populate(ServerLevel road, RoadRun run) {
        RoadLayout layout = run.layout();
        // corridors: specters scale with road number and difficulty; later roads add witches and the damned
        for (int i = 0; i < 6; i++) {
            var s = layout.path(i);
            if (run.isPopulated(s.index())) continue;
            if (!road.isPositionEntityTicking(new BlockPos(s.centerX(), 65, s.zc()))) continue;
            // Marked before spawning, so a failed spawn is never retried.
            run.setPopulated(s.index());
            // Corridor 0 always starts from 1. Other corridors start from config + road - 1.
            // Difficulty scales the result, which is then rounded up. For example, (3 + 2 - 1) ×
            // 1.5 = 6.
            int specters = (int) Math.ceil((i == 0 ? 1 : (PriveraConfig.PATH_CORRIDOR_SPECTERS.v() + run.roadNumber() - 1))
                    * run.difficulty());
            for (int k = 0; k < specters; k++) {
                // Evenly spaced across x0+6 to x0+length-4. For example, length 40 with 3 specters
                // gives x0+13, x0+21 and x0+28.
                int x = s.x0() + 6 + (s.length() - 10) * (k + 1) / (specters + 1);
                spawn(road, run, ModEntities.ESPECTRO_DE_SALEM.get(), new BlockPos(x, 65, layout.roadZ(i, x)));
            }
            if (i == 0) continue;
            BlockPos mid = new BlockPos(s.centerX() + 4, 65, layout.roadZ(i, s.centerX() + 4));
            if (run.roadNumber() >= 2) spawn(road, run, ModEntities.BRUXA_DRENADA.get(), mid);
            // A damned run adds one more, so it gets two in total. Road 3 or later alone gets one.
            if (run.roadNumber() >= 3 || run.damned()) spawn(road, run, ModEntities.CONDENADO.get(), mid);
            if (run.damned()) spawn(road, run, ModEntities.CONDENADO.get(), mid);
        }
        // tunnels: guards beside each spawner
        for (var t : layout.tunnels()) {
            // Tunnel bits sit above the corridor indices, one per path.
            int bit = 13 + t.path();
            if (run.isPopulated(bit) || !road.isPositionEntityTicking(t.spawner())) continue;
            run.setPopulated(bit);
            for (int k = 0; k < PriveraConfig.PATH_TUNNEL_GUARDS.v(); k++) {
                // Guards alternate between two fixed spots beside the spawner. With more than two
                // guards, several share a spot.
                spawn(road, run, k % 2 == 0 ? ModEntities.CONDENADO.get() : ModEntities.ESPECTRO_DE_SALEM.get(),
                        t.spawner().offset(k % 2 == 0 ? -2 : 2, 0, -1));
            }
        }
    }

    private static void spawn(ServerLevel road, RoadRun run, net.minecraft.world.entity.EntityType<? extends Mob> type,
                              BlockPos at) {
        Mob m = type.spawn(road, at, MobSpawnType.STRUCTURE);
        // spawn returns null when the mob could not be placed, and that position is skipped.
        if (m == null) return;
        m.setPersistenceRequired();
        // Tags the mob with the run id.
        m.getPersistentData().putUUID("privera_road", run.id());
    }

    /** Demolition set: the carved air plus every planned block outside it. */
    public static long[] demolishPositions(RoadLayout layout) {
        // Planned positions inside the carved air are already listed, so only outside ones are
        // added, with no duplicates. The plan is rebuilt from the layout, and the seed makes it
        // the same as at build time.
        LongArrayList out = new LongArrayList(layout.air().keySet());
        for (long k : plan(layout).keySet()) if (!layout.air().containsKey(k)) out.add(k);
        return out.toLongArray();
    }

    /** Discards every non-player entity inside the layout's bounds. */
    public static void clearEntities(ServerLevel road, RoadLayout layout) {
        for (var e : road.getEntitiesOfClass(net.minecraft.world.entity.Entity.class, layout.bounds(),
                ign -> !(ign instanceof Player))) {
            e.discard();
        }
    }
}
