package dev.privera.witchroad.trial;

import dev.privera.block.ModBlocks;
import dev.privera.block.RoadBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.entity.ModEntities;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadRun;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PinkPetalsBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The green trial: grow the road plant to its goal stage by keeping it watered. Phase 2
 * spreads blight over the floor, phase 3 sends pests at the plant; both hurt it, and a
 * plant knocked down to stage 0 after phase 1 withers, hurting everyone inside and
 * restarting the trial.
 */
public class GreenTrial extends Trial {

    public static final int PHASES = 3;
    /** {@link #water} caps here. */
    public static final int MAX_WATER = 100;

    private int phase = 1;
    private int phaseTicks;
    /** 0–{@link #MAX_WATER}; drains every second, refilled by water buckets used at the plant. */
    private int water;
    /** Blighted floor positions. */
    private final LongOpenHashSet blight = new LongOpenHashSet();
    /** Purged floor positions and the game time until which blight cannot retake them. */
    private final Long2LongOpenHashMap immune = new Long2LongOpenHashMap();
    /** Pests spawned by this trial. */
    private final List<UUID> mobs = new ArrayList<>();

    public GreenTrial(RoadRun run, RoadLayout.Room room) {
        super(run, room);
        this.water = PriveraConfig.PATH_GREEN_START_WATER.v();
    }

    /** The plant sits on the pedestal at the room's centre. */
    public BlockPos plant() { return room.center().above(); }
    public BlockPos heart() { return plant(); }
    /** The well, on the -Z side of the room. */
    public BlockPos well() { return room.center().offset(0, 0, -(room.half() - 2)); }

    public BlockPos chest() { return room.center().offset(3, 1, -(room.half() - 1)); }

    public int phase() { return phase; }
    public int water() { return water; }
    public void setWater(int value) { this.water = Math.max(0, Math.min(MAX_WATER, value)); }

    /** Plant age read from the block itself. */
    public int stage(ServerLevel level) {
        BlockState s = level.getBlockState(plant());
        // Any other block reads as stage 0, so a missing plant counts as bare.
        return s.is(ModBlocks.PLANTA_DO_CAMINHO.get())
                ? s.getValue(RoadBlocks.RoadPlantBlock.AGE) : 0;
    }

    private void setStage(ServerLevel level, int age) {
        // AGE is clamped to 0–7. UPDATE_ALL updates neighbours and clients.
        level.setBlock(plant(), ModBlocks.PLANTA_DO_CAMINHO.get().defaultBlockState()
                .setValue(RoadBlocks.RoadPlantBlock.AGE,
                        Math.max(0, Math.min(7, age))), Block.UPDATE_ALL);
    }

    /** The stage at which the plant completes the trial. */
    public static int goal() {
        // Capped at 7, the plant's top age.
        return Math.min(7,
                PriveraConfig.PATH_GREEN_STAGES.v());
    }

    /** Phase for a plant stage: blight from {@link TrialsConfig#GREEN_ROT_STAGE}, pests from
     *  {@link TrialsConfig#GREEN_PESTS_STAGE}, both reached before the last stage. */
    public static int phaseFor(int stage) {
        // Thresholds are capped at goal()-1 so both phases start before the last stage. With a
        // goal of 7 and a pests stage of 9, pests begin at stage 6. With a goal of 1, every stage
        // maps to phase 3.
        if (stage >= Math.min(goal() - 1, TrialsConfig.GREEN_PESTS_STAGE.v())) return 3; // pests
        if (stage >= Math.min(goal() - 1, TrialsConfig.GREEN_ROT_STAGE.v())) return 2;   // blight
        return 1;
    }

    /** Whether a floor position is blighted. */
    public boolean isBlight(BlockPos floor) { return blight.contains(floor.asLong()); }
    public int blightCount() { return blight.size(); }

    /** A wave scales with the run's hardness. */
    public int mobsPerWave() {
        // Rounds up, so 3 pests at hardness 1.5 gives 5.
        return (int) Math.ceil(PriveraConfig.PATH_GREEN_MOBS.v() * hardness());
    }

    /** Whether {@code at} lies within {@code range} blocks of the plant. */
    public boolean nearPlant(BlockPos at, double range) {
        return plant().distSqr(at) <= range * range;
    }

    // ------------------------------------------------------------------ the room

    /** Dry floor: cracked tiles on the centre cross and diagonals, packed mud, coarse dirt
     *  and path elsewhere. */
    private BlockState dryFloor(int x, int z) {
        // floorMod keeps this at 0–6 for negative offsets. For example, x=3, z=1 gives 14 mod 7 =
        // 0, which is packed mud. The pattern depends only on the offset, so clearBlight restores
        // the same tile that setup laid.
        int h = Math.floorMod(x * 3 + z * 5, 7);
        if ((x == 0 || z == 0 || Math.abs(x) == Math.abs(z)) && Math.max(Math.abs(x), Math.abs(z)) <= 3) {
            return Blocks.CRACKED_DEEPSLATE_TILES.defaultBlockState();
        }
        if (h == 0) return Blocks.PACKED_MUD.defaultBlockState();
        if (h == 3) return Blocks.COARSE_DIRT.defaultBlockState();
        return Math.floorMod(x + z, 2) == 0
                ? Blocks.DIRT_PATH.defaultBlockState() : Blocks.COARSE_DIRT.defaultBlockState();
    }

    private void fillChest(ServerLevel level) {
        // Without a chest at the spot, nothing is stocked.
        if (!(level.getBlockEntity(chest()) instanceof ChestBlockEntity box)) return;
        // bone meal is removed, empty buckets are filled, and a water bucket is always present
        boolean has = false;
        for (int i = 0; i < box.getContainerSize(); i++) {
            ItemStack s = box.getItem(i);
            if (s.is(Items.BONE_MEAL)) box.setItem(i, ItemStack.EMPTY);
            if (s.is(Items.BUCKET)) box.setItem(i, new ItemStack(Items.WATER_BUCKET));
            // The slot is read again, so a bucket converted just above counts as present.
            if (box.getItem(i).is(Items.WATER_BUCKET)) has = true;
        }
        // Slot 0 is overwritten whatever it holds.
        if (!has) box.setItem(0, new ItemStack(Items.WATER_BUCKET));
    }

    @Override
    public void setup(ServerLevel level) {
        BlockPos c = room.center();
        int h = room.half();
        for (int x = -h; x <= h; x++) for (int z = -h; z <= h; z++) {
            BlockPos floor = c.offset(x, 0, z);
            // The hatch floor is left as it is.
            if (!nearHatch(floor)) {
                level.setBlock(floor, dryFloor(x, z), Block.UPDATE_CLIENTS);
                // Bushes stay out of the 5x5 around the centre. For example, x=9, z=0 gives 63 mod
                // 9 = 0.
                if (Math.floorMod(x * 7 + z * 11, 9) == 0 && Math.max(Math.abs(x), Math.abs(z)) > 2) {
                    level.setBlock(floor.above(), Blocks.DEAD_BUSH.defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                }
            }
        }
        // the pedestal: rooted dirt under the plant
        level.setBlock(c, Blocks.ROOTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(plant(), ModBlocks.PLANTA_DO_CAMINHO.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        // moss around the pedestal
        for (Direction d : Direction.Plane.HORIZONTAL) {
            level.setBlock(c.relative(d), Blocks.MOSS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // the well: one water block ringed by mossy stone, with walls on the corners
        BlockPos w = well();
        level.setBlock(w, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
        for (int[] o : new int[][]{{1, 1}, {-1, 1}, {1, -1}, {-1, -1}}) {
            level.setBlock(w.offset(o[0], 1, o[1]), Blocks.MOSSY_COBBLESTONE_WALL.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(w.offset(o[0], 0, o[1]), Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            level.setBlock(w.relative(d), Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // Clears the block over the well so the water is open. Tick puts the water back each
        // second if it goes.
        level.setBlock(w.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        // a spore blossom hangs from the ceiling above the well
        level.setBlock(w.offset(0, room.height(), 0), Blocks.SPORE_BLOSSOM.defaultBlockState(), Block.UPDATE_CLIENTS);

        level.setBlock(chest(), Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
        fillChest(level);
        wallLights(level, Blocks.WALL_TORCH, 4);
        chandeliers(level, Blocks.LANTERN);
    }

    // ------------------------------------------------------------------ growth

    /** Age the plant one stage if it has enough water; reaching the goal completes the
     *  trial, otherwise the phase may advance. */
    public boolean grow(ServerLevel level) {
        if (completed || !started) return false;
        int age = stage(level);
        // The plant never grows past the goal.
        if (age >= goal()) return false;
        BlockPos p = plant();
        // Growth never spends water; only the thirst drain lowers it.
        if (water < PriveraConfig.PATH_GREEN_GROW_WATER.v()) {
            level.sendParticles(ParticleTypes.SMOKE, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5,
                    6, 0.2, 0.2, 0.2, 0);
            return false;
        }
        setStage(level, age + 1);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, p.getX() + 0.5, p.getY() + 0.8, p.getZ() + 0.5,
                12, 0.4, 0.4, 0.4, 0);
        level.sendParticles(MagicParticleOptions.of(ModParticles.FOLHA,
                        Specialty.GREEN.color(), 1f), p.getX() + 0.5, p.getY() + 0.8, p.getZ() + 0.5,
                6, 0.3, 0.3, 0.3, 0.02);
        level.playSound(null, p, SoundEvents.BONE_MEAL_USE, SoundSource.BLOCKS, 1f, 1f);
        // Keeps age in step with the stage just set without reading the block again.
        age++;
        if (age >= goal()) complete(level);
        else {
            int want = phaseFor(age);
            // Only a higher phase is applied, so growth never moves the trial backwards.
            if (want > phase) advance(level, want);
        }
        return true;
    }

    /** Pour water on the plant. */
    public boolean water(ServerLevel level) {
        if (completed || !started) return false;
        // For example, 90 water plus a 25-point use is capped to 100.
        water = Math.min(MAX_WATER, water + PriveraConfig.PATH_GREEN_WATER_PER_USE.v());
        BlockPos p = plant();
        level.sendParticles(ParticleTypes.SPLASH, p.getX() + 0.5, p.getY() + 0.6, p.getZ() + 0.5,
                20, 0.3, 0.2, 0.3, 0);
        level.playSound(null, p, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.7f, 1.2f);
        return true;
    }

    /** Waters only when used near the plant. */
    public boolean water(ServerLevel level, BlockPos witch) {
        return nearPlant(witch, 6) && water(level);
    }

    /**
     * Water buckets water the plant when used at it and are refused elsewhere; bone meal
     * used at the plant is refused with a hint.
     */
    public boolean useItem(ServerLevel level, BlockPos witch, ServerPlayer who, ItemStack held) {
        if (completed || !started) return false;
        if (held.is(Items.WATER_BUCKET)) {
            // distSqr compares block coordinates, so a range of 1.6 (2.56 squared) covers offsets
            // like (1,0,0) and (1,1,0) but not (1,1,1).
            if (nearPlant(witch, 1.6)) {
                water(level);
            } else {
                who.displayClientMessage(text("water_only_plant").copy().withStyle(ChatFormatting.YELLOW), true);
            }
            // Reports the use as handled even when the bucket is refused away from the plant.
            return true;
        }
        if (held.is(Items.BONE_MEAL) && nearPlant(witch, 1.6)) {
            who.displayClientMessage(text("only_water").copy().withStyle(ChatFormatting.YELLOW), true);
            return true;
        }
        return false;
    }

    /**
     * Bloom cast, advantaged players only: purges blight in a square around the target on
     * the floor level and, near the plant, tops the water up to at least one use's worth.
     */
    public boolean bloom(ServerLevel level, BlockPos at, ServerPlayer who) {
        if (!isAdvantaged(who) || completed || !started) return false;
        int r = TrialsConfig.GREEN_BLOOM_PURGE_RADIUS.v();
        // The target is flattened to the floor's Y, so aiming at a wall or the plant still purges
        // the floor beneath it.
        BlockPos floor = new BlockPos(at.getX(), room.center().getY(), at.getZ());
        for (BlockPos p : BlockPos.betweenClosed(floor.offset(-r, 0, -r), floor.offset(r, 0, r))) {
            // betweenClosed yields one reused mutable position, so each is copied before it is
            // passed on.
            if (isBlight(p)) purge(level, p.immutable());
        }
        // Raises water to at least one use's worth and never lowers it.
        if (nearPlant(at, 4)) water = Math.max(water, PriveraConfig.PATH_GREEN_WATER_PER_USE.v());
        return true;
    }

    // ------------------------------------------------------------------ interaction

    @Override
    public boolean onUse(ServerLevel level, BlockPos plantPos, ServerPlayer who) {
        ItemStack held = who.getMainHandItem();
        if (!held.is(Items.WATER_BUCKET) && !held.is(Items.BONE_MEAL)) return false;
        return useItem(level, plantPos, who, held);
    }

    @Override
    public boolean onHit(ServerLevel level, BlockPos pos, ServerPlayer who) {
        if (!isBlight(pos)) return false;
        purge(level, pos);
        return true;
    }

    /**
     * Cleanse one blighted floor to moss; blight cannot retake it until the purge
     * immunity runs out.
     */
    public void purge(ServerLevel level, BlockPos pos) {
        // Only tiles in the blight set are purged, so hitting ordinary floor gives no moss and no
        // immunity.
        if (!blight.remove(pos.asLong())) return;
        level.setBlock(pos, Blocks.MOSS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        // Immunity is counted in ticks at 20 per second, so a 10-second setting adds 200 to the
        // game time.
        immune.put(pos.asLong(), level.getGameTime() + 20L * TrialsConfig.GREEN_PURGE_IMMUNITY_SECONDS.v());
        level.sendParticles(MagicParticleOptions.of(ModParticles.FOLHA,
                        Specialty.GREEN.color(), 0.9f), pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                5, 0.3, 0.1, 0.3, 0.02);
        level.playSound(null, pos, SoundEvents.MOSS_PLACE, SoundSource.BLOCKS, 0.8f, 1.1f);
    }

    /** Whether blight may take this floor: inside the room, not the centre, the hatch or
     *  the well, not immune, not already rotten, and nothing solid above it. */
    private boolean blightable(ServerLevel level, BlockPos floor) {
        int dx = floor.getX() - room.center().getX();
        int dz = floor.getZ() - room.center().getZ();
        // The centre is the pedestal and is never blighted.
        if (Math.abs(dx) > room.half() || Math.abs(dz) > room.half() || (dx == 0 && dz == 0)) return false;
        if (isBlight(floor) || nearHatch(floor)) return false;
        // Manhattan distance 2 keeps the well's water and its stone ring clear.
        if (floor.distManhattan(well()) <= 2) return false; // keep the well clear
        // recently purged floors are immune
        long until = immune.get(floor.asLong());
        if (until > level.getGameTime()) return false;
        Block b = level.getBlockState(floor).getBlock();
        // Rot blocks are refused even if they are not in the set, and so is any tile with a solid
        // block on top.
        return b != ModBlocks.PODRIDAO_DO_CAMINHO.get()
                && level.getBlockState(floor.above()).getCollisionShape(level, floor.above()).isEmpty();
    }

    /**
     * Spread the blight by up to {@code count} tiles, growing from existing blight or, with
     * none to grow from, seeding along the room's edge. Returns the number of tiles taken.
     */
    public int spreadBlight(ServerLevel level, int count) {
        int done = 0;
        BlockPos foot = plant().below();
        for (int i = 0; i < count; i++) {
            // The frontier is rebuilt every step, so a tile taken this step can grow the next. A
            // tile beside several blighted ones is listed once per neighbour, which gives it more
            // weight among the picks.
            List<BlockPos> frontier = new ArrayList<>();
            LongIterator it = blight.iterator();
            while (it.hasNext()) {
                BlockPos b = BlockPos.of(it.nextLong());
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    if (blightable(level, b.relative(d))) frontier.add(b.relative(d));
                }
            }
            if (frontier.isEmpty()) {
                // no foothold: seed along the room's edge
                int h = room.half();
                // Corner tiles appear twice in this sweep.
                for (int x = -h; x <= h; x++) for (BlockPos p : new BlockPos[]{
                        room.center().offset(x, 0, -h), room.center().offset(x, 0, h),
                        room.center().offset(-h, 0, x), room.center().offset(h, 0, x)}) {
                    if (blightable(level, p)) frontier.add(p);
                }
            }
            // Stops early when nothing is blightable, so the count returned can be below the count
            // asked for.
            if (frontier.isEmpty()) break;
            // pick at random among the four candidates closest to the plant
            frontier.sort(Comparator.comparingDouble(candidate -> candidate.distSqr(foot)));
            // The frontier is never empty here. With two candidates this draws from nextInt(2),
            // otherwise from the closest four.
            BlockPos pick = frontier.get(level.random.nextInt(Math.min(4, frontier.size())));
            blight.add(pick.asLong());
            level.setBlock(pick, ModBlocks.PODRIDAO_DO_CAMINHO.get().defaultBlockState(), Block.UPDATE_ALL);
            BlockPos up = pick.above();
            // blightable only needs an empty collision shape above, which a dead bush has, so the
            // bush is cleared off the rot.
            if (level.getBlockState(up).is(Blocks.DEAD_BUSH)) level.setBlock(up, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            level.sendParticles(ParticleTypes.SQUID_INK, pick.getX() + 0.5, pick.getY() + 1.05,
                    pick.getZ() + 0.5, 2, 0.3, 0.05, 0.3, 0.01);
            done++;
        }
        return done;
    }

    /**
     * Whether blight lies on one of the eight tiles around the plant's foot.
     */
    public boolean blightTouches() {
        BlockPos foot = plant().below();
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            // The foot itself is excluded. It is the centre, which blight never takes.
            if ((x != 0 || z != 0) && isBlight(foot.offset(x, 0, z))) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ pests

    private void clearBlight(ServerLevel level) {
        LongIterator it = blight.iterator();
        while (it.hasNext()) {
            BlockPos p = BlockPos.of(it.nextLong());
            // Rebuilds the tile from its offset to the centre, matching what setup placed.
            level.setBlock(p, dryFloor(p.getX() - room.center().getX(), p.getZ() - room.center().getZ()),
                    Block.UPDATE_ALL);
        }
        blight.clear();
        // Immunity is dropped along with the blight.
        immune.clear();
    }

    /** Spawn a pest wave under the cap, each sent towards the plant. */
    public List<Mob> spawnPests(ServerLevel level) {
        List<Mob> out = new ArrayList<>();
        int h = room.half() - 2;
        // This can be zero or negative when the cap is reached, which skips the loop. For example,
        // 4 per wave with a cap of 6 and 4 alive gives 2.
        int count = Math.min(mobsPerWave(), PriveraConfig.PATH_GREEN_MAX_PESTS.v() - liveMobs(level));
        for (int i = 0; i < count; i++) {
            // Pests cycle through the corners (-h,-h), (h,-h), (-h,h), (h,h), one block above the
            // floor.
            BlockPos at = room.center().offset(i % 2 == 0 ? -h : h, 1, i % 4 < 2 ? -h : h);
            // The third of every three pests (i = 2, 5, 8, …) is the spectre and the rest are
            // silverfish.
            EntityType<? extends Mob> type = (i % 3 == 2)
                    ? ModEntities.ESPECTRO_DE_SALEM.get() : EntityType.SILVERFISH;
            Mob mob = spawnMob(level, type, at);
            if (mob != null) {
                // Without their nearest-target goals, pests do not seek out players on their own.
                mob.targetSelector.removeAllGoals(g -> g instanceof NearestAttackableTargetGoal);
                mob.getNavigation().moveTo(plant().getX() + 0.5, plant().getY(), plant().getZ() + 0.5, 1.0D);
                mobs.add(mob.getUUID());
                out.add(mob);
            }
        }
        return out;
    }

    public int liveMobs(ServerLevel level) {
        int n = 0;
        // Only entities that are loaded and alive are counted. The list itself is emptied only by
        // clearPests.
        for (UUID u : mobs) if (level.getEntity(u) instanceof Mob m && m.isAlive()) n++;
        return n;
    }

    private void clearPests(ServerLevel level) {
        for (UUID u : mobs) if (level.getEntity(u) instanceof Mob m) m.discard();
        mobs.clear();
    }

    // ------------------------------------------------------------------ phases

    @Override
    public void start(ServerLevel level) {
        super.start(level);
        phase = 1;
        phaseTicks = 0;
        water = PriveraConfig.PATH_GREEN_START_WATER.v();
        fillChest(level);
        announcePhase(level, 1);
    }

    public void advance(ServerLevel level, int to) {
        // Phases only move forward and never past PHASES. After a wither they return to 1.
        if (to <= phase || to > PHASES) return;
        phase = to;
        phaseTicks = 0;
        announcePhase(level, phase);
        // Going straight from 1 to 3 skips this two-tile seed, but the tick spreads blight in any
        // phase from 2.
        if (phase == 2) spreadBlight(level, 2); // the rot arrives with two tiles
        if (phase == 3) spawnPests(level);
    }

    /** The plant withered: hurt everyone inside and restart the trial from phase 1. */
    private void wither(ServerLevel level) {
        title(level, Component.translatable("road.privera.plant_withered_title")
                .withStyle(ChatFormatting.DARK_RED), text("withered_sub"));
        hurtInside(level, (float) PriveraConfig.PATH_GREEN_FAIL_DAMAGE.v());
        level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, plant().getX() + 0.5, plant().getY(),
                plant().getZ() + 0.5, 60, 4, 1, 4, 0);
        // reset the room
        clearPests(level);
        clearBlight(level);
        setStage(level, 0);
        water = PriveraConfig.PATH_GREEN_START_WATER.v();
        fillChest(level);
        phase = 1;
        phaseTicks = 0;
        tell(level, text("withered").copy().withStyle(ChatFormatting.RED));
        announcePhase(level, 1);
    }

    private void hurtPlant(ServerLevel level) {
        int age = stage(level);
        // At stage 0 the plant withers outside phase 1. In phase 1 it can sit at 0 harmlessly.
        if (age <= 0) {
            if (phase > 1) wither(level);
            return;
        }
        setStage(level, age - 1);
        // Dropping to 0 withers only after phase 1.
        if (age - 1 <= 0 && phase > 1) wither(level);
    }

    /** Ticks between pest waves in phase 3. */
    public int pestInterval() {
        return PriveraConfig.PATH_GREEN_MOB_INTERVAL.v();
    }

    // ------------------------------------------------------------------ tick

    @Override
    public void tick(ServerLevel level) {
        // Ticks count from the start of the current phase, so pest waves and the per-second
        // schedules restart on every advance.
        phaseTicks++;
        // pest waves in phase 3
        if (phase >= 3 && phaseTicks % pestInterval() == 0) spawnPests(level);

        // Everything below runs once a second, when sec is 1 or more.
        if (phaseTicks % 20 != 0) return;
        int sec = phaseTicks / 20;

        // keep the well full
        if (!level.getBlockState(well()).is(Blocks.WATER)) {
            level.setBlock(well(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }

        leash(level, mobs);

        if (phase >= 2) spreadBlight(level, TrialsConfig.GREEN_ROT_SPREAD.v());

        // the plant drinks every second
        water = Math.max(0, water - PriveraConfig.PATH_GREEN_THIRST.v());
        // Water is checked after the drain. A grow every 5 seconds fires at sec 5, 10, and so on,
        // and grow checks the threshold again.
        if (water >= PriveraConfig.PATH_GREEN_GROW_WATER.v() && sec % PriveraConfig.PATH_GREEN_GROW_SECONDS.v() == 0 && sec > 0) {
            grow(level);
            if (completed) return;
        }
        // Wilting needs water at exactly 0 and a stage above 0.
        if (water == 0 && sec % PriveraConfig.PATH_GREEN_WILT_SECONDS.v() == 0 && stage(level) > 0) {
            level.sendParticles(ParticleTypes.ASH, plant().getX() + 0.5, plant().getY() + 0.6,
                    plant().getZ() + 0.5, 12, 0.3, 0.3, 0.3, 0);
            tell(level, Component.translatable("road.privera.plant_thirsty").withStyle(ChatFormatting.RED));
            hurtPlant(level);
            // A wither resets to phase 1 at stage 0. Returning keeps further damage this second
            // off the fresh room.
            if (phase == 1 && stage(level) == 0) return;
        }

        if (phase >= 2 && blightTouches() && sec % TrialsConfig.GREEN_BLIGHT_BITE_SECONDS.v() == 0 && stage(level) > 0) {
            level.playSound(null, plant(), SoundEvents.ROOTED_DIRT_BREAK, SoundSource.HOSTILE, 1f, 0.6f);
            level.sendParticles(ParticleTypes.SQUID_INK, plant().getX() + 0.5, plant().getY() + 0.3,
                    plant().getZ() + 0.5, 8, 0.3, 0.2, 0.3, 0.02);
            tell(level, text("rot_bites").copy().withStyle(ChatFormatting.RED));
            hurtPlant(level);
            // The bite only runs from phase 2, so phase 1 here means the plant just withered. The
            // room has been reset, so the rest of this second is skipped.
            if (phase == 1) return;
        }

        // pests: bite the plant within reach, walk to it otherwise; they drop a player
        // target unless that player was the last to hurt them
        double reach = PriveraConfig.PATH_GREEN_PEST_REACH.v();
        // The loop walks a copy because a bite can wither the plant, and wither clears this list
        // while the loop is still running.
        for (UUID u : new ArrayList<>(mobs)) {
            if (!(level.getEntity(u) instanceof Mob m) || !m.isAlive()) continue;
            // A pest may keep a player target only if that player was the last to hurt it, which
            // lets it retaliate.
            if (m.getTarget() instanceof Player ward && m.getLastHurtByMob() != ward) m.setTarget(null);
            if (m.distanceToSqr(plant().getCenter()) <= reach * reach) {
                if (sec % PriveraConfig.PATH_GREEN_PEST_BITE_SECONDS.v() == 0 && stage(level) > 0) {
                    level.playSound(null, plant(), SoundEvents.GENERIC_EAT, SoundSource.HOSTILE, 1f, 0.8f);
                    level.sendParticles(ParticleTypes.ITEM_SLIME, plant().getX() + 0.5, plant().getY() + 0.5,
                            plant().getZ() + 0.5, 8, 0.3, 0.3, 0.3, 0.05);
                    hurtPlant(level);
                    if (phase == 1) return;
                }
            } else if (m.getTarget() == null) {
                m.getNavigation().moveTo(plant().getX() + 0.5, plant().getY(), plant().getZ() + 0.5, 1.0D);
            }
        }
    }

    @Override
    public void complete(ServerLevel level) {
        // Guards against completing twice.
        if (completed) return;
        super.complete(level);
        clearPests(level);
        BlockPos c = room.center();
        int h = room.half();
        // the rot turns to moss as the plant blooms
        LongIterator it = blight.iterator();
        while (it.hasNext()) level.setBlock(BlockPos.of(it.nextLong()), Blocks.MOSS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        blight.clear();

        // flowers on moss across the room
        for (int x = -h; x <= h; x++) for (int z = -h; z <= h; z++) {
            BlockPos up = c.offset(x, 1, z);
            // Flowers go only on open or dead-bush spots outside the centre 3x3 and off the hatch.
            // For example, x=1, z=2 gives 27 mod 9 = 0, an allium. Picks 5–8 leave the spot bare.
            if ((level.getBlockState(up).isAir() || level.getBlockState(up).is(Blocks.DEAD_BUSH))
                    && !nearHatch(up.below()) && Math.max(Math.abs(x), Math.abs(z)) > 1) {
                int pick = Math.floorMod(x * 13 + z * 7, 9);
                BlockState flower = switch (pick) {
                    case 0 -> Blocks.ALLIUM.defaultBlockState();
                    case 1 -> Blocks.CORNFLOWER.defaultBlockState();
                    case 2 -> Blocks.PINK_PETALS.defaultBlockState().setValue(PinkPetalsBlock.AMOUNT, 3);
                    case 3 -> Blocks.AZURE_BLUET.defaultBlockState();
                    case 4 -> Blocks.SHORT_GRASS.defaultBlockState();
                    default -> null;
                };
                if (flower != null) {
                    level.setBlock(up.below(), Blocks.MOSS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
                    level.setBlock(up, flower, Block.UPDATE_ALL);
                }
            }
        }
        // the tree: a mangrove-root trunk under an azalea crown
        int top = Math.min(room.height() - 1, 6);
        for (int y = 2; y <= top; y++) level.setBlock(c.above(y), Blocks.MANGROVE_ROOTS.defaultBlockState(), Block.UPDATE_ALL);
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            // This is a diamond of radius 3 inside the 5x5, so the four corners are skipped.
            if (Math.abs(x) + Math.abs(z) <= 3) {
                BlockPos leaf = c.offset(x, top + 1, z);
                // Leaves must stay below the ceiling at the room's height. Top+1 is min(height,
                // 7), so a room 7 or fewer blocks high gets no crown. At height 8, top is 6 and
                // the leaves sit at 7.
                if (leaf.getY() < c.getY() + room.height()) {
                    // Within this diamond, x*x+z*z only hits a multiple of 3 at the centre, so
                    // only the middle leaf flowers.
                    level.setBlock(leaf, (x * x + z * z) % 3 == 0
                            ? Blocks.FLOWERING_AZALEA_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true)
                            : Blocks.AZALEA_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), Block.UPDATE_ALL);
                }
            }
        }
        // pink petals drifting over the room, and a green ring at the plant
        level.sendParticles(MagicParticleOptions.of(ModParticles.PETALA, 0xF8A8D0, 1.2f),
                c.getX() + 0.5, c.getY() + 3, c.getZ() + 0.5, 80, h / 2.0, 2.0, h / 2.0, 0.02);
        level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL,
                        Specialty.GREEN.color(), 3f), c.getX() + 0.5, c.getY() + 1.05,
                c.getZ() + 0.5, 1, 0, 0, 0, 0);
        level.playSound(null, c, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 2f, 0.7f);
    }

    @Override
    protected void saveExtra(CompoundTag tag) {
        tag.putInt("phase", phase);
        tag.putInt("phase_ticks", phaseTicks);
        tag.putInt("water_one", water);
        tag.putLongArray("blight", blight.toLongArray());
        RoadDisplays.save(tag, "mobs", mobs);
    }

    @Override
    protected void loadExtra(CompoundTag tag) {
        // A missing tag reads 0 and is lifted to phase 1.
        phase = Math.max(1, Math.min(PHASES, tag.getInt("phase")));
        phaseTicks = tag.getInt("phase_ticks");
        // Without the key, water starts at the configured starting amount.
        water = tag.contains("water_one") ? tag.getInt("water_one") : PriveraConfig.PATH_GREEN_START_WATER.v();
        blight.clear();
        for (long l : tag.getLongArray("blight")) blight.add(l);
        RoadDisplays.load(tag, "mobs", mobs);
    }

    @Override
    public Hud hud(ServerLevel level) {
        int age = stage(level);
        Component detail = (blightTouches() && phase >= 2)
                ? text("plant_line_danger", age, goal(), water)
                : text("plant_line", age, goal(), water, blight.size(), liveMobs(level));
        return new Hud(phase, PHASES, phaseName(phase), text("phase_" + phase + "_goal"),
                (float) age / goal(), -1, detail);
    }
}
