/*
 * Runs each Road from opening to teardown. open builds and furnishes the layout, records a RoadRun
 * in RoadData and teleports the coven in. The server tick handler then drives every non-manual run
 * through its states: TRIALS starts and ticks trials, crumbles passed sectors and opens the arena;
 * BOSS leashes the bosses and waits for them to die; EXIT counts down while players step into the
 * exit portal. Block and entity hooks reach a trial through trialAt, and boss deaths come in
 * through onEntityLeave. Runs that finish or fail queue their slot for demolition, which is done a
 * bounded batch at a time on later ticks.
 */
package dev.privera.witchroad;

import dev.privera.block.ModBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.entity.boss.SalemSeven;
import dev.privera.item.RoadGloryItem;
import dev.privera.network.TrialHudPayload;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.trial.DivinationTrial;
import dev.privera.witchroad.trial.GreenTrial;
import dev.privera.witchroad.trial.PotionsTrial;
import dev.privera.witchroad.trial.ProtectionTrial;
import dev.privera.witchroad.trial.Trial;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The orchestrator. Static logic; every gameplay dispatch comes out of here so a trial's
 * class stays a pure data object.
 *
 * <p>Boss strength reads {@link RoadBosses#strength} rather than the number of players
 * present.
 */
@EventBusSubscriber(modid = "privera")
public final class RoadManager {
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private RoadManager() {
    }

    /**
     * Open a Road: finish building the layout, furnish it, save the run, take the coven in.
     * Returns the run.
     *
     * <p>{@code job} is a builder the altar may already have stepped; null builds a fresh
     * one here.
     */
    public static RoadRun open(ServerLevel altarLevel, BlockPos core, ServerPlayer leader,
                               List<ServerPlayer> participants, Map<Specialty, Representation> reps,
                               double difficulty, boolean damned, int slot, long seed,
                               RoadBuilder.Job job) {
        // The Road dimension level is fetched from the server, so the altar may be in any
        // dimension.
        MinecraftServer server = altarLevel.getServer();
        ServerLevel road = RoadDimension.level(server);
        // The Road number is one more than the leader's completed paths: a leader with 3 completed
        // opens Road 4, which later picks the boss and the loot table.
        int number = Witch.get(leader).getPathsCompleted() + 1;

        List<UUID> ids = participants.stream().map(ServerPlayer::getUUID).toList();
        RoadRun run = new RoadRun(UUID.randomUUID(), altarLevel.dimension(), core, seed, slot,
                number, leader.getUUID(), ids, reps, difficulty, damned);

        // The layout must be completely built before furnish places contents in it and before
        // anyone is teleported into it.
        if (job == null) job = RoadBuilder.job(run.layout());
        job.finish(road);
        RoadBuilder.furnish(road, run);
        // The run is registered before teleporting, so the per-second sweep in onServerTick finds
        // a run for every arriving player and does not send them home.
        RoadData.get(server).add(run);
        altarLevel.playSound(null, core, ModSounds.CAMINHO_ABRE.get(), SoundSource.BLOCKS, 2f, 1f);

        BlockPos at = run.layout().arrival();
        for (ServerPlayer p : participants) {
            // Clearing fallDistance keeps any fall in progress at the altar from being applied as
            // damage after the teleport.
            p.fallDistance = 0f;
            p.teleportTo(road, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, -90f, 0f);
            p.displayClientMessage(Component.translatable("road.privera.opened", number), false);
            p.displayClientMessage(Component.translatable("road.privera.rules")
                    .withStyle(ChatFormatting.GOLD), false);
        }
        return run;
    }

    public static List<RoadRun> runs(MinecraftServer server) { return RoadData.get(server).runs(); }
    public static RoadRun runAt(ServerLevel level, BlockPos pos) { return RoadDimension.runAt(level, pos); }

    // ---- event relays from blocks / entities ----

    public static Trial trialAt(ServerLevel level, BlockPos pos) {
        // Resolves the run, then the room containing the block centre, then that room's trial by
        // index; it returns null when any step finds nothing, so the relays below do nothing
        // outside a trial room.
        RoadRun run = runAt(level, pos);
        if (run == null) return null;
        RoadLayout.Room room = run.layout().roomAt(Vec3.atCenterOf(pos));
        if (room == null || room.trial() == null) return null;
        return run.trial(room.index());
    }

    public static void onReadingSlot(ServerLevel level, BlockPos pos, ServerPlayer player, ItemStack stack) {
        // The pattern match also rejects null and the other trial kinds, so the event is only
        // handled inside a divination room.
        if (!(trialAt(level, pos) instanceof DivinationTrial t)) return;
        // slotAt gives a negative value for a position that is not a reading slot; such clicks are
        // ignored.
        int slot = t.slotAt(pos);
        if (slot >= 0) t.place(level, player, slot, stack);
    }

    public static boolean onReadingFrame(ServerLevel level, ItemFrame frame, ServerPlayer player,
                                         net.minecraft.world.InteractionHand hand) {
        // Returns false without calling takeCard when the frame is not in a divination trial,
        // leaving the caller's normal handling in place.
        return trialAt(level, frame.getPos()) instanceof DivinationTrial t
                && t.takeCard(level, player, frame, hand);
    }

    public static void onReadingClue(ServerLevel level, BlockPos pos, ServerPlayer player) {
        if (!(trialAt(level, pos) instanceof DivinationTrial t)) return;
        int slot = t.slotAt(pos);
        if (slot >= 0) t.readClue(player, slot);
    }

    public static void onPedestalHit(ServerLevel level, BlockPos pos) {
        if (trialAt(level, pos) instanceof ProtectionTrial t) t.spellHit(level);
    }

    public static boolean onPlantItem(ServerLevel level, BlockPos pos, ServerPlayer player, ItemStack stack) {
        return trialAt(level, pos) instanceof GreenTrial t && t.useItem(level, pos, player, stack);
    }

    public static boolean onBloom(ServerLevel level, BlockPos center, ServerPlayer player) {
        return trialAt(level, center) instanceof GreenTrial t && t.bloom(level, center, player);
    }

    public static boolean onWater(ServerLevel level, BlockPos center) {
        return trialAt(level, center) instanceof GreenTrial t && t.water(level, center);
    }

    // ---- natural spawning is off inside the Road ----
    //
    // Spawners are not natural spawns and still work.

    public static boolean blocksNaturalSpawn(ServerLevel level, BlockPos pos, MobSpawnType type) {
        // Both conditions must hold: only NATURAL and CHUNK_GENERATION spawns are refused, and
        // only at positions inside the Road.
        return isNightSpawn(type) && RoadDimension.insideRoad(level, pos);
    }

    /**
     * The natural spawn types that are blocked. {@code SPAWNER} and {@code STRUCTURE}
     * are not among them.
     */
    public static boolean isNightSpawn(MobSpawnType type) {
        return type == MobSpawnType.NATURAL || type == MobSpawnType.CHUNK_GENERATION;
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent event) {
        // Only server-side entities are checked, because the level must be a ServerLevel.
        if (event.getEntity().level() instanceof ServerLevel level
                && blocksNaturalSpawn(level, event.getEntity().blockPosition(), event.getSpawnType())) {
            event.setSpawnCancelled(true);
        }
    }

    // ---- the server pulse ----

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Ballad logic is ticked before the early return below, so it keeps running even when the
        // Road level does not exist.
        BalladLogic.tick(server); // same pulse owns both

        ServerLevel road = RoadDimension.levelOrNull(server);
        if (road == null) return;
        RoadData data = RoadData.get(server);

        // A copy is iterated because tick can remove a run from the live list through finish or
        // the DONE cleanup.
        for (RoadRun run : List.copyOf(data.runs())) {
            // Manual runs are skipped here and have to be ticked by whatever code sets them
            // manual.
            if (!run.manual()) tick(road, run);
        }

        // Anyone in the dimension without a run is sent home.
        if (server.getTickCount() % 20 == 0 && RoadDimension.isDimension(road)) {
            // The player list is copied because sendHome moves players out of this level during
            // the loop.
            for (ServerPlayer p : List.copyOf(road.players())) {
                if (p.isCreative() || p.isSpectator()) continue;
                if (RoadDimension.runOf(p) == null) RoadDimension.sendHome(p, null);
            }
        }

        // Demolition runs every tick, whether or not any runs are active, so queued slots keep
        // clearing after the last run ends.
        demolish(road, data);
        // With active runs the data is marked dirty once a second, so run progress gets saved
        // periodically.
        if (server.getTickCount() % 20 == 0 && !data.runs().isEmpty()) data.setDirty();
    }

    public static void tick(ServerLevel road, RoadRun run) {
        // A run already marked DONE is only removed from the saved data; nothing else runs for it.
        if (run.state() == RoadRun.State.DONE) {
            RoadData.get(road.getServer()).remove(run);
            return;
        }
        long now = road.getGameTime();

        // No participant left alive: the run fails.
        if (run.alive().isEmpty()) { fail(road, run); return; }

        // Populating and hatch checks run once a second; crumble damage runs twice a second (every
        // 10 ticks) in every state, including EXIT.
        if (now % 20 == 0) {
            RoadBuilder.populate(road, run);
            openHatches(road, run);
        }
        if (now % 10 == 0) applyCrumble(road, run, now);

        switch (run.state()) {
            case TRIALS -> tickTrials(road, run, now);
            case BOSS -> tickBoss(road, run);
            case EXIT -> tickExit(road, run, now);
            default -> {}
        }
    }

    // ---- TRIALS: activation, crumbling, arena gate ----

    /**
     * Lift the Road's poison from every player who is not inside a started, unfinished
     * potions trial.
     */
    public static void liftPoisonOutside(ServerLevel road, RoadRun run) {
        // A player keeps PECONHA_DO_CAMINHO only while inside the room of some potions trial that
        // has started and is not completed; anywhere else the effect is removed with an action-bar
        // notice.
        for (ServerPlayer p : run.playersInside(road)) {
            if (!p.hasEffect(dev.privera.effect.ModEffects.PECONHA_DO_CAMINHO)) continue;
            boolean inside = false;
            for (Trial t : run.trials()) {
                if (t instanceof PotionsTrial && t.isStarted() && !t.isCompleted()
                        && t.room().containsLoose(p.position())) inside = true;
            }
            if (inside) continue;
            p.removeEffect(dev.privera.effect.ModEffects.PECONHA_DO_CAMINHO);
            p.displayClientMessage(Component.translatable("road.privera.poison_lifted")
                    .withStyle(ChatFormatting.GREEN), true);
        }
    }

    private static void tickTrials(ServerLevel road, RoadRun run, long now) {
        // Poison lifting is checked every 10 ticks, so a player leaving a potions room keeps the
        // effect for at most half a second.
        if (now % 10 == 0) liftPoisonOutside(road, run);
        for (Trial t : run.trials()) {
            // Trials whose centre is not entity-ticking are skipped entirely, so an unloaded room
            // neither starts nor advances.
            if (t.isCompleted() || !road.isPositionEntityTicking(t.center())) continue;
            if (!t.isStarted()) {
                // A trial starts on the first tick a player is inside; it does not tick on that
                // same tick because of the continue below.
                if (!t.playersInside(road).isEmpty()) {
                    t.start(road);
                    t.sendHud(road);
                    // Passing sector minus one keeps the sector just before the room open and
                    // crumbles the older ones: a room in sector 3 crumbles sectors 0 and 1.
                    crumbleBehind(road, run, t.room().sector() - 1, now);
                }
                continue;
            }
            if (t.isCompleted()) continue;
            t.tickEntrance(road);
            t.tick(road);
            // The HUD is pushed every 10 ticks while the trial runs, plus once when it starts.
            if (now % 10 == 0) t.sendHud(road);
        }

        // All trials done: open the arena.
        if (run.allTrialsDone() && !run.arenaOpen()) {
            // arenaOpen is set once, so the announcement is sent a single time.
            run.setArenaOpen(true);
            for (ServerPlayer p : run.playersInside(road)) {
                p.displayClientMessage(Component.translatable("road.privera.arena_open"), false);
            }
        }

        // The boss spawns once a living participant stands in the arena.
        if (run.arenaOpen() && !run.bossSpawned()) {
            RoadLayout.Room arena = run.layout().arena();
            // Only living participants count, so a dead player's body or a spectating player in
            // the arena does not trigger the boss.
            if (!road.getPlayers(p -> run.isAlive(p) && arena.containsLoose(p.position())).isEmpty()) {
                // bossSpawned then stays true, so this branch runs once; the path leading to the
                // arena starts to crumble at the same moment.
                RoadBosses.spawnBoss(road, run);
                crumbleBehind(road, run, RoadLayout.SECTOR_FINAL_PATH, now);
            }
        }
    }

    /**
     * Close the way behind the coven: sectors below {@code below} crumble once the grace
     * period runs out, and hurt anyone standing in them from then on. A no-op when nothing
     * new falls, so no warning is issued twice.
     */
    public static void crumbleBehind(ServerLevel road, RoadRun run, int below, long now) {
        // The grace value is in ticks; the warning divides by 20 to show seconds, so a grace of
        // 200 is shown as 10.
        int grace = PriveraConfig.PATH_CRUMBLE_GRACE.v();
        // run.crumble returns false when it sets nothing new; in that case no one is warned.
        if (!run.crumble(below, now + grace)) return;
        for (ServerPlayer p : run.playersInside(road)) {
            int s = run.layout().sectorAt(p.blockPosition());
            // Only players standing in a sector that is about to crumble are warned; sectorAt
            // gives a negative value outside every sector, and those players are skipped.
            if (s >= 0 && s < below) {
                p.displayClientMessage(Component.translatable("road.privera.crumble_warning",
                        grace / 20).withStyle(ChatFormatting.RED), false);
            }
        }
    }

    public static void applyCrumble(ServerLevel road, RoadRun run, long now) {
        for (ServerPlayer p : run.playersInside(road)) {
            // isCrumbled compares the sector's deadline with now, so damage starts only after the
            // grace period and then repeats on each call (every 10 ticks from tick).
            if (!run.isCrumbled(run.layout().sectorAt(p.blockPosition()), now)) continue;
            p.hurt(dev.privera.registry.ModDamageTypes.source(road,
                    dev.privera.registry.ModDamageTypes.CAMINHO, null),
                    (float) PriveraConfig.PATH_CRUMBLE_DAMAGE.v());
            // Darkness lasts 60 ticks, longer than the 10-tick damage interval, so it stays on
            // while the player remains in a crumbled sector.
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
            road.sendParticles(ParticleTypes.ASH, p.getX(), p.getY() + 1, p.getZ(), 30, 1.2, 1.2, 1.2, 0.02);
            road.sendParticles(ParticleTypes.SQUID_INK, p.getX(), p.getY() + 0.5, p.getZ(), 6, 0.6, 0.4, 0.6, 0.01);
            p.displayClientMessage(Component.translatable("road.privera.crumbled")
                    .withStyle(ChatFormatting.DARK_RED), true);
        }
    }

    /**
     * Open a tunnel's sealed hatch once the spawner behind it is no longer there.
     */
    public static void openHatches(ServerLevel road, RoadRun run) {
        for (RoadLayout.Tunnel t : run.layout().tunnels()) {
            // An unloaded spawner position is skipped, so a spawner is never mistaken for a
            // destroyed one.
            if (!road.isLoaded(t.spawner())) continue;
            // Tunnels whose hatch is no longer SELO_DO_CAMINHO are skipped, so each hatch opens
            // and announces once.
            if (!road.getBlockState(t.hatch()).is(dev.privera.block.ModBlocks.SELO_DO_CAMINHO.get())) continue;
            if (road.getBlockState(t.spawner()).is(net.minecraft.world.level.block.Blocks.SPAWNER)) continue;
            road.setBlock(t.hatch(), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            road.playSound(null, t.hatch(), net.minecraft.sounds.SoundEvents.IRON_TRAPDOOR_OPEN,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1f, 0.6f);
            for (ServerPlayer p : run.playersInside(road)) {
                // Only players within 30 blocks of the spawner (squared distance below 900) get
                // the message.
                if (p.blockPosition().distSqr(t.spawner()) < 30 * 30) {
                    p.displayClientMessage(Component.translatable("road.privera.hatch_open"), false);
                }
            }
        }
    }

    // ---- BOSS ----

    private static void tickBoss(ServerLevel road, RoadRun run) {
        // The boss kind is recomputed from road number and seed every tick; only the SALEM_SEVEN
        // kind has a boss bar.
        if (RoadBosses.choose(run.roadNumber(), run.seed()) == RoadBosses.Kind.SALEM_SEVEN) {
            updateSalemBar(road, run);
        }
        if (road.getGameTime() % 10 == 0) {
            // Keep the bosses inside the arena.
            RoadLayout.Room arena = run.layout().arena();
            for (UUID u : run.bosses()) {
                // Every 10 ticks each boss that is a Mob is leashed to the arena; bosses not
                // currently loaded are skipped.
                if (road.getEntity(u) instanceof net.minecraft.world.entity.Mob m) ArenaSpawns.leash(road, arena, m);
            }
            arenaHud(road, run, Component.translatable("road.privera.arena.boss_goal"), -1);
        }
        // The boss list only shrinks through onEntityLeave, so victory fires on the first BOSS
        // tick after the last tracked boss has been removed.
        if (run.bosses().isEmpty()) victory(road, run);
    }

    /**
     * The arena objective strip: progress derived from the bosses' own health rather
     * than stored, so it can never disagree with what the arena is actually doing.
     */
    static void arenaHud(ServerLevel road, RoadRun run, Component objective, int seconds) {
        RoadLayout.Room arena = run.layout().arena();
        boolean exit = run.state() == RoadRun.State.EXIT;
        float progress = 0f;
        if (!exit) {
            // Health is summed only over loaded bosses; with none loaded max stays 0 and progress
            // is 0 rather than a division by zero.
            float hp = 0f, max = 0f;
            for (UUID u : run.bosses()) {
                if (road.getEntity(u) instanceof net.minecraft.world.entity.LivingEntity le) {
                    hp += le.getHealth(); max += le.getMaxHealth();
                }
            }
            // For example, two bosses at 50/100 and 100/100 give 1 - 150/200 = 0.25.
            progress = max <= 0 ? 0f : 1f - hp / max;
        } else progress = 1f;

        // Phase 1 of 2 while fighting and phase 2 of 2 during the exit countdown; seconds is -1
        // while fighting.
        TrialHudPayload payload = new TrialHudPayload(
                Component.translatable("road.privera.arena.title"),
                Component.translatable(exit ? "road.privera.arena.phase_2" : "road.privera.arena.phase_1"),
                objective,
                exit ? 2 : 1, 2, progress, seconds, 0xD8B040,
                Component.translatable("entity.privera."
                        + RoadBosses.choose(run.roadNumber(), run.seed()).entityId()));
        // The payload goes only to players inside the arena, whether or not they are participants.
        for (ServerPlayer p : road.getPlayers(p -> arena.containsLoose(p.position()))) {
            TrialHudPayload.send(p, payload);
        }
    }

    /**
     * Boss bars keyed by run id, kept in memory only; victory and finish remove a run's bar and
     * detach its players.
     */
    private static final Map<UUID, ServerBossEvent> SALEM_BARS = new java.util.HashMap<>();

    private static void updateSalemBar(ServerLevel level, RoadRun run) {
        ServerBossEvent bar = SALEM_BARS.computeIfAbsent(run.id(), id -> new ServerBossEvent(
                Component.translatable("entity.privera.salem_seven"),
                BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10));
        // The bar's full value is the whole group's health at spawn: per-boss HP times strength
        // times count, e.g. 100 × 1.5 × 7 = 1050.
        float total = 0, max = (float) PriveraConfig.BOSS_SALEM_HP.v() * (float) RoadBosses.strength(run)
                * PriveraConfig.BOSS_SALEM_COUNT.v();
        for (UUID u : run.bosses()) {
            if (level.getEntity(u) instanceof net.minecraft.world.entity.LivingEntity le) total += le.getHealth();
        }
        // Bosses not spawned yet count at full health, so the bar does not jump when a wave
        // arrives: with 3 spawned, the 4 waiting add 4 × 150 = 600.
        total += (float) (Math.max(0, PriveraConfig.BOSS_SALEM_COUNT.v() - run.salemSpawned())
                * PriveraConfig.BOSS_SALEM_HP.v()) * (float) RoadBosses.strength(run);
        // The ratio is clamped to 0–1, since live health can exceed the computed maximum.
        bar.setProgress(Math.max(0f, Math.min(1f, total / max)));
        RoadLayout.Room arena = run.layout().arena();
        // Players entering the arena are added each tick; addPlayer is called again for players
        // already on the bar.
        for (ServerPlayer p : level.getPlayers(p -> arena.containsLoose(p.position()))) bar.addPlayer(p);
    }

    @SubscribeEvent
    public static void onEntityLeave(net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent event) {
        Entity e = event.getEntity();
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only removals that destroy the entity count; chunk unloads and dimension changes leave
        // the boss tracked.
        if (e.getRemovalReason() == null || !e.getRemovalReason().shouldDestroy()) return;
        // Bosses are recognised by the two persistent-data tags, privera_road_boss and the run id
        // under privera_road, and only while that run is in the BOSS state.
        if (!e.getPersistentData().getBoolean("privera_road_boss")) return;
        if (!e.getPersistentData().hasUUID("privera_road")) return;
        RoadRun run = RoadData.get(level.getServer()).byId(e.getPersistentData().getUUID("privera_road"));
        if (run == null || run.state() != RoadRun.State.BOSS) return;

        run.bosses().remove(e.getUUID());
        if (e instanceof SalemSeven) {
            // Each fall is passed on to the survivors.
            for (UUID u : run.bosses()) {
                if (level.getEntity(u) instanceof SalemSeven s) s.onSiblingFallen();
            }
            // spawned is read before any new wave, so the checks below use the count from before
            // this death.
            int spawned = run.salemSpawned();
            // The trophy drops only when the last one is killed; a despawn or unload
            // does not count.
            if (run.bosses().isEmpty() && spawned >= PriveraConfig.BOSS_SALEM_COUNT.v()
                    && e.getRemovalReason() == Entity.RemovalReason.KILLED) {
                level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level,
                        e.getX(), e.getY() + 0.5, e.getZ(),
                        new ItemStack(dev.privera.item.ModItems.TROFEU_DOS_SALEM_SEVEN.get())));
            }
            // Once the current wave is gone, the rest arrive.
            if (run.bosses().isEmpty() && spawned < PriveraConfig.BOSS_SALEM_COUNT.v()) {
                int remaining = PriveraConfig.BOSS_SALEM_COUNT.v() - spawned;
                List<dev.privera.entity.boss.BossBase> wave =
                        RoadBosses.spawnSalemWave(level, run, spawned, remaining);
                run.setSalemSpawned(spawned + remaining);
                // The newcomers count the siblings that already fell.
                for (var s : wave) {
                    if (s instanceof SalemSeven ss) {
                        // Each newcomer gets onSiblingFallen once per sibling already fallen, 3
                        // times in that example, matching the calls the survivors received.
                        for (int i = 0; i < spawned; i++) ss.onSiblingFallen();
                    }
                }
            }
        }
        // Marked dirty after any tracked boss removal so the shrunken boss list is saved.
        RoadData.get(level.getServer()).setDirty();
    }

    // ---- victory, escape, death, failure ----

    public static void victory(ServerLevel road, RoadRun run) {
        ServerBossEvent bar = SALEM_BARS.remove(run.id());
        if (bar != null) bar.removeAllPlayers();

        List<ServerPlayer> inside = run.playersInside(road);
        // The glory item is only handed out for the first four Roads.
        if (run.roadNumber() <= 4) {
            for (ServerPlayer p : inside) {
                ItemStack glory = RoadGloryItem.forPlayer(p);
                if (!p.getInventory().add(glory)) p.drop(glory, false);
            }
        }

        BlockPos chest = run.layout().rewardChest();
        // The reward chest is placed fresh and its loot table is seeded with the run seed, so the
        // same run yields the same roll.
        road.setBlock(chest, net.minecraft.world.level.block.Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        if (road.getBlockEntity(chest) instanceof net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity box) {
            box.setLootTable(RoadLoot.reward(run.roadNumber()), run.seed());
        }
        for (BlockPos p : run.layout().exitPortal()) {
            road.setBlock(p, ModBlocks.SAIDA_DO_CAMINHO.get().defaultBlockState(), Block.UPDATE_ALL);
        }

        run.setState(RoadRun.State.EXIT);
        long now = road.getGameTime();
        // exitAt is an absolute game time that tickExit counts down against.
        run.setExitAt(now + PriveraConfig.PATH_EXIT_TICKS.v());
        // Everything behind the arena falls at once.
        run.crumble(RoadLayout.SECTOR_ARENA, now);
        // The sound plays at the fifth exit portal position, so the portal list needs at least
        // five entries.
        road.playSound(null, run.layout().exitPortal().get(4), ModSounds.CAMINHO_ABRE.get(),
                SoundSource.BLOCKS, 2f, 1.2f);

        for (ServerPlayer p : inside) {
            p.displayClientMessage(Component.translatable("road.privera.victory",
                    PriveraConfig.PATH_EXIT_TICKS.v() / 20).withStyle(ChatFormatting.GOLD), false);
        }
        RoadData.get(road.getServer()).setDirty();
    }

    private static void tickExit(ServerLevel road, RoadRun run, long now) {
        List<BlockPos> portal = run.layout().exitPortal();
        for (ServerPlayer p : run.playersInside(road)) {
            // A player counts as stepping through when their feet block or the block above is a
            // portal position.
            if (portal.contains(p.blockPosition()) || portal.contains(p.blockPosition().above())) {
                leave(p);
            }
        }
        // leave finishes the run once every living participant has escaped; the countdown is then
        // skipped.
        if (run.state() == RoadRun.State.DONE) return; // everyone made it out

        long left = run.exitAt() - now;
        // left counts ticks: the HUD refreshes every 10 ticks and the chat countdown every 20,
        // both in whole seconds.
        if (left > 0 && left % 10 == 0) {
            arenaHud(road, run, Component.translatable("road.privera.arena.exit_goal"),
                    (int) (left / 20));
        }
        if (left > 0 && left % 20 == 0) {
            for (ServerPlayer p : run.playersInside(road)) {
                p.displayClientMessage(Component.translatable("road.privera.exit_countdown", left / 20)
                        .withStyle(left <= 100 ? ChatFormatting.RED : ChatFormatting.GOLD), true);
                if (left <= 100) road.playSound(null, p.blockPosition(), ModSounds.DESMORONAR.get(),
                        SoundSource.BLOCKS, 1f, 1.4f);
            }
        }
        if (left > 0) return;

        for (ServerPlayer p : run.playersInside(road)) {
            p.displayClientMessage(Component.translatable("road.privera.swallowed")
                    .withStyle(ChatFormatting.DARK_RED), false);
            // At zero every player still inside is dealt Float.MAX_VALUE damage before the run is
            // finished.
            p.hurt(dev.privera.registry.ModDamageTypes.source(road, dev.privera.registry.ModDamageTypes.CAMINHO, null), Float.MAX_VALUE);
        }
        finish(road, run);
    }

    /** A player walking the line out. The run closes when the last of them does. */
    public static void leave(ServerPlayer player) {
        RoadRun run = RoadDimension.runOf(player);
        // Only players of a run in the EXIT state can leave, and a second call for someone already
        // escaped does nothing.
        if (run == null || run.state() != RoadRun.State.EXIT) return;
        if (run.escaped().contains(player.getUUID())) return;

        run.escaped().add(player.getUUID());
        RoadDimension.sendHome(player, run);
        player.displayClientMessage(Component.translatable("road.privera.escaped")
                .withStyle(ChatFormatting.GOLD), false);
        player.serverLevel().playSound(null, player.blockPosition(), ModSounds.CAMINHO_ABRE.get(),
                SoundSource.PLAYERS, 1f, 1.5f);

        // The run closes once every living participant has escaped; dead participants are not
        // required.
        if (run.escaped().containsAll(run.alive())) finish(RoadDimension.level(player.getServer()), run);
        RoadData.get(player.getServer()).setDirty();
    }

    public static void onParticipantDeath(ServerLevel road, RoadRun run, ServerPlayer player) {
        // Removing the player from alive is what lets tick fail the run once nobody is left.
        run.alive().remove(player.getUUID());
        player.displayClientMessage(Component.translatable("road.privera.you_died")
                .withStyle(ChatFormatting.DARK_RED), false);
        for (ServerPlayer p : run.playersInside(road)) {
            if (p != player) p.displayClientMessage(Component.translatable("road.privera.sister_died",
                    player.getDisplayName()).withStyle(ChatFormatting.RED), false);
        }
        RoadData.get(road.getServer()).setDirty();
    }

    /** The run failed: tell the online participants and close it. */
    public static void fail(ServerLevel road, RoadRun run) {
        // The failed flag is set before finish, which removes the run from the data.
        run.setFailed(true);
        for (ServerPlayer p : run.onlineParticipants(road)) {
            p.displayClientMessage(Component.translatable("road.privera.failed")
                    .withStyle(ChatFormatting.DARK_RED), false);
        }
        finish(road, run);
    }

    /** Send everyone home, wipe the run's entities, and queue the slot for demolition. */
    public static void finish(ServerLevel road, RoadRun run) {
        ServerBossEvent bar = SALEM_BARS.remove(run.id());
        if (bar != null) bar.removeAllPlayers();
        for (ServerPlayer p : run.playersInside(road)) RoadDimension.sendHome(p, run);

        RoadBuilder.clearEntities(road, run.layout());
        RoadData data = RoadData.get(road.getServer());
        data.demolish(run.slot(), run.seed());
        run.setState(RoadRun.State.DONE);
        data.remove(run);
        road.playSound(null, run.layout().arena().center(), ModSounds.DESMORONAR.get(),
                SoundSource.BLOCKS, 3f, 0.6f);
    }

    /**
     * Tear a closed slot down across ticks, up to 8000 positions per tick, resuming from
     * a saved cursor.
     */
    private static final Map<Long, long[]> DEMOLISH_CACHE = new java.util.HashMap<>();
    /** The seed each cached slot's position list was built from. */
    private static final Map<Long, Long> DEMOLISH_SEEDS = new java.util.HashMap<>();

    /**
     * Works through the first queued job only. Each job is [slot, seed, cursor], and the cursor is
     * saved in RoadData, so a restart resumes from the cursor.
     */
    private static void demolish(ServerLevel road, RoadData data) {
        if (data.demolitions().isEmpty()) return;
        long[] job = data.demolitions().get(0);
        // put returns the previous seed; when it is missing or differs from this job's seed, the
        // cached list is dropped and rebuilt from a RoadLayout made from slot and seed.
        if (!Long.valueOf(job[1]).equals(DEMOLISH_SEEDS.put(job[0], job[1]))) DEMOLISH_CACHE.remove(job[0]);
        long[] positions = DEMOLISH_CACHE.computeIfAbsent(job[0],
                k -> RoadBuilder.demolishPositions(new RoadLayout((int) job[0], job[1])));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // With 20000 positions the cursor advances 0 → 8000 → 16000 → 20000, so this slot takes
        // three ticks before the next job starts.
        int end = (int) Math.min(positions.length, job[2] + 8000L);
        for (int i = (int) job[2]; i < end; i++) {
            p.set(positions[i]);
            // Air is skipped, and the flags send client updates without neighbour updates, so
            // nearby blocks do not react to the removal.
            if (!road.getBlockState(p).isAir()) {
                road.setBlock(p, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(),
                        net.minecraft.world.level.block.Block.UPDATE_CLIENTS |
                                net.minecraft.world.level.block.Block.UPDATE_KNOWN_SHAPE);
            }
        }
        job[2] = end;
        // When the cursor reaches the end the job leaves the queue and its cached list is freed.
        if (end >= positions.length) {
            data.demolitions().remove(0);
            DEMOLISH_CACHE.remove(job[0]);
        }
        data.setDirty();
    }
}
