package dev.privera.ability.green;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Holdable;
import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Moldar a Terra — while held, reshapes the ground around the witch in a growing circle: fills the
 * footprint below with dirt up to a configured depth, then strips removable blocks above foot level,
 * paying essence per block.
 */
public class MoldarTerraAbility extends Ability implements Holdable {
    public static final TagKey<Block> TERRAFORMABLE =
            TagKey.create(Registries.BLOCK, Privera.id("terraformable"));

    /**
     * Per-player hold state. The start field is the game time of the cast, holding turns false on
     * release, and the queue holds positions still to strip, top-down per column.
     */
    private static final class Job {
        final long start;
        boolean holding = true;
        final ArrayDeque<BlockPos> queue = new ArrayDeque<>();

        Job(long start) {
            this.start = start;
        }
    }

    /**
     * One job per player UUID. An entry lives until its queue drains after release, essence runs
     * out, or clear is called.
     */
    private static final Map<UUID, Job> JOBS = new HashMap<>();

    public MoldarTerraAbility() {
        // No upfront cost, because essence is charged per block in tick.
        super(Specialty.GREEN, Rank.ADEPTA, Kind.ACTIVE,
                () -> 0, PriveraConfig.GREEN_MOLDAR_COOLDOWN::v, Axis.CONSTRUCAO);
    }

    @Override
    public Aim aim() {
        return Aim.self(PriveraConfig.GREEN_MOLDAR_RADIUS::v);
    }

    /** Per block, for both fill and strip — reduced while wearing the green armor set. */
    public static double costPerBlock(Player player) {
        double c = PriveraConfig.GREEN_MOLDAR_COST_PER_BLOCK.v();
        if (WitchArmor.hasSet(player, Specialty.GREEN)) c *= PriveraConfig.SET_JARDINEIRA_MOLDAR_MULT.v();
        return c;
    }

    public static boolean isShaping(Player player) {
        Job j = JOBS.get(player.getUUID());
        return j != null && j.holding;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        Job j = JOBS.get(player.getUUID());
        // A released job that is still draining is replaced below, and its remaining queue is
        // dropped.
        if (j != null && j.holding) return CastResult.fail("already_holding");
        JOBS.put(player.getUUID(), new Job(player.level().getGameTime()));
        return CastResult.STARTED; // keeps casting (immediate fill) for as long as use is held
    }

    @Override
    public void release(ServerPlayer player, int heldTicks) {
        Job j = JOBS.get(player.getUUID());
        if (j != null) j.holding = false; // stop growing/filling; finish the dig queue
    }

    public static void clear(Player player) {
        JOBS.remove(player.getUUID());
    }

    /** The mold radius at a given hold time — it grows outward over time, capped at the configured size. */
    public static int radiusAt(long heldTicks) {
        // heldTicks / 10 is integer division, so the radius steps every 10 ticks. With growth 1,
        // held 0 gives 1 and held 35 gives 4, never past the configured radius.
        return (int) Math.min(1 + heldTicks / 10 * PriveraConfig.GREEN_MOLDAR_GROWTH.v(),
                PriveraConfig.GREEN_MOLDAR_RADIUS.v());
    }

    /** Terraformable blocks, or breakable non-air blocks without a block entity mineable by pickaxe or shovel. */
    public static boolean canRemove(BlockState state, ServerLevel level, BlockPos pos) {
        // Tagged blocks pass even with a block entity or a negative destroy speed.
        if (state.is(TERRAFORMABLE)) return true;
        if (state.isAir() || state.hasBlockEntity()) return false;
        if (state.getDestroySpeed(level, pos) < 0) return false; // bedrock and other unbreakables
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE) || state.is(BlockTags.MINEABLE_WITH_SHOVEL);
    }

    /** Pays {@code blocks} worth of essence; false when the player can't afford it. Creative is free. */
    private static boolean pay(ServerPlayer player, int blocks) {
        // A count of zero or less is free, so an empty batch never fails.
        if (player.getAbilities().instabuild || blocks <= 0) return true;
        return EssenceLogic.tryConsumeSpell(player, (float) (blocks * costPerBlock(player)));
    }

    /** Lays dirt up to the configured footprint depth below foot level. Returns blocks placed. */
    public static int fill(ServerLevel level, ServerPlayer player, int radius) {
        return fill(level, player, radius, true);
    }

    /** As above; with place false, only counts the blocks it would place. */
    private static int fill(ServerLevel level, ServerPlayer player, int radius, boolean place) {
        BlockPos feet = player.blockPosition();
        int depthMax = PriveraConfig.GREEN_MOLDAR_DEPTH.v();
        int placed = 0;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Circular footprint. A radius of 0 covers only the column under the feet.
                if (dx * dx + dz * dz > radius * radius) continue;
                // fillable depth = the contiguous run of replaceable blocks below the feet, capped;
                // dirt is packed from the floor of that run upward.
                int depth = 0;
                // Stops at the first non-replaceable block, so depth counts only the unbroken run
                // directly below the feet, at most depthMax.
                for (; depth < depthMax; depth++) {
                    m.set(feet.getX() + dx, feet.getY() - 1 - depth, feet.getZ() + dz);
                    if (!level.getBlockState(m).canBeReplaced()) break;
                }
                for (int i = depth - 1; i >= 0; i--) { // deepest first, up to the surface block
                    m.set(feet.getX() + dx, feet.getY() - 1 - i, feet.getZ() + dz);
                    // Protected positions are skipped without ending the column.
                    if (level.mayInteract(player, m)) {
                        if (place) level.setBlock(m, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                        placed++;
                    }
                }
                // nothing to fill: turn the surface block itself into dirt, if removable
                m.set(feet.getX() + dx, feet.getY() - 1, feet.getZ() + dz);
                // Only runs when the block directly under the feet is not replaceable. A column
                // that was filled never converts its surface.
                if (depth == 0 && (place ? toDirt(level, player, m) : canDirt(level, player, m))) placed++;
            }
        }
        return placed;
    }

    /**
     * Turns a removable, non-dirt floor block into dirt, sometimes giving the player its drops.
     * Returns whether the block was replaced.
     */
    private static boolean toDirt(ServerLevel level, ServerPlayer player, BlockPos pos) {
        BlockState floor = level.getBlockState(pos);
        // Blocks already tagged as dirt are left alone, so they are neither replaced nor charged.
        if (floor.is(BlockTags.DIRT) || !canRemove(floor, level, pos) || !level.mayInteract(player, pos)) {
            return false;
        }
        if (!floor.is(TERRAFORMABLE) && level.random.nextDouble() < PriveraConfig.GREEN_MOLDAR_EXTRA_DROP.v()) {
            giveDrops(level, player, floor, pos);
        }
        level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }

    /** Whether toDirt would replace the block at pos. */
    private static boolean canDirt(ServerLevel level, ServerPlayer player, BlockPos pos) {
        BlockState floor = level.getBlockState(pos);
        return !floor.is(BlockTags.DIRT) && canRemove(floor, level, pos) && level.mayInteract(player, pos);
    }

    /**
     * The removable blocks to strip, top-down per column. Each column runs down from the configured height
     * above foot level — or its heightmap ground when that's negative — and skips blocks the player may not
     * touch. Beyond {@code radius} the floor rises with distance, sloping the edges out to the reach.
     */
    public static ArrayDeque<BlockPos> collect(ServerLevel level, ServerPlayer player, int radius) {
        ArrayDeque<BlockPos> out = new ArrayDeque<>();
        BlockPos feet = player.blockPosition();
        int height = PriveraConfig.GREEN_MOLDAR_HEIGHT.v();
        boolean toTop = height < 0;
        // The slope band adds at most 16 blocks. Radius 4 with height 3 gives reach 7.
        int reach = radius + (toTop ? 16 : Math.min(height, 16));
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > reach) continue;
                // The heightmap gives the y just above the highest non-leaf motion-blocking block,
                // so the loop starts on that block.
                int top = toTop
                        ? level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, feet.getX() + dx, feet.getZ() + dz)
                        : feet.getY() + height;
                // outside the radius the bottom rises one block per block of distance
                int bottom = feet.getY() + (dist <= radius ? 0 : (int) Math.ceil(dist - radius));
                for (int y = top - 1; y >= bottom; y--) { // top-down
                    m.set(feet.getX() + dx, y, feet.getZ() + dz);
                    if (canRemove(level.getBlockState(m), level, m) && level.mayInteract(player, m)) {
                        // m is reused for every position, so an immutable copy must be queued.
                        out.add(m.immutable());
                    }
                }
            }
        }
        return out;
    }

    public static void tick(ServerPlayer player) {
        Job j = JOBS.get(player.getUUID());
        if (j == null) return;
        ServerLevel level = player.serverLevel();
        // held is 0 on the cast tick. Re-casts happen at multiples of 10, but only once the queue
        // has drained, so a slow strip delays growth.
        long held = level.getGameTime() - j.start;

        // while holding, the mold re-casts ~twice a second: grow the radius, then fill up to the new size
        if (j.holding && held % 10 == 0 && j.queue.isEmpty()) {
            int r = radiusAt(held);
            // If the player cannot pay for the dirt, the job ends here and nothing is placed or queued.
            if (!pay(player, fill(level, player, r, false))) {
                stop(player, j);
                return;
            }
            int placed = fill(level, player, r);
            j.queue.addAll(collect(level, player, r));
            if (placed > 0 || !j.queue.isEmpty()) {
                // Pitch rises with the radius, so r = 10 plays at 0.9.
                level.playSound(null, player.blockPosition(), SoundEvents.GRAVEL_PLACE, SoundSource.PLAYERS, 1.0f,
                        0.6f + r * 0.03f);
            }
        }

        // strip a batch, charging for it; the job ends once released and the queue is empty
        int removed = 0;
        int budget = PriveraConfig.GREEN_MOLDAR_BLOCKS_PER_TICK.v();
        while (removed < budget && !j.queue.isEmpty()) {
            BlockPos p = j.queue.poll();
            BlockState state = level.getBlockState(p);
            // Stale entries don't count against the budget, so one tick may poll many of them.
            if (!canRemove(state, level, p)) continue; // changed since queued
            // non-terraformable blocks only yield drops at the configured chance
            if (!state.is(TERRAFORMABLE) && level.random.nextDouble() < PriveraConfig.GREEN_MOLDAR_EXTRA_DROP.v()) {
                giveDrops(level, player, state, p);
            }
            // UPDATE_CLIENTS updates clients without notifying neighbours, unlike fill's UPDATE_ALL.
            level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            removed++;
        }
        // The whole batch is charged after removal.
        if (!pay(player, removed)) {
            stop(player, j);
            return;
        }

        // Only a released job ends here. While still held, an empty queue waits for the next
        // re-cast.
        if (!j.holding && j.queue.isEmpty()) {
            JOBS.remove(player.getUUID());
        }
    }

    /** Gives the player what the block drops under a netherite pickaxe, dropping what doesn't fit. */
    private static void giveDrops(ServerLevel level, ServerPlayer player, BlockState state, BlockPos pos) {
        for (ItemStack drop : Block.getDrops(state, level, pos, null, player, DROP_TOOL)) {
            if (!player.getInventory().add(drop)) player.drop(drop, false);
        }
    }

    private static final ItemStack DROP_TOOL = new ItemStack(Items.NETHERITE_PICKAXE);

    /**
     * Drops the whole job, queue included. The message shows on the action bar.
     */
    private static void stop(ServerPlayer player, Job j) {
        JOBS.remove(player.getUUID());
        player.displayClientMessage(Component.translatable("message.privera.no_essence"), true);
    }
}
