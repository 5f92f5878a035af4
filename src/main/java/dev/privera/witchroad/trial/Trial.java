package dev.privera.witchroad.trial;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.registry.ModDamageTypes;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadRun;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;

/**
 * The trial held in one room of the road, one kind per specialty. Subclasses supply the rules, the HUD state
 * and their own saved data.
 */
public abstract class Trial {
    protected final RoadRun run;
    protected final RoadLayout.Room room;

    protected boolean started;
    protected boolean completed;

    /** Game time at which the entrance is sealed; 0 when no seal is pending. */
    private long sealAt;

    protected Trial(RoadRun run, RoadLayout.Room room) {
        this.run = run;
        this.room = room;
    }

    public static Trial create(RoadRun run, RoadLayout.Room room) {
        // The switch covers every Specialty, so a new specialty needs its own trial here or this
        // will not compile.
        return switch (room.trial()) {
            case DIVINATION -> new DivinationTrial(run, room);
            case POTIONS -> new PotionsTrial(run, room);
            case PROTECTION -> new ProtectionTrial(run, room);
            case GREEN -> new GreenTrial(run, room);
            case SPIRIT -> new SpiritTrial(run, room);
        };
    }

    public Specialty specialty() {
        return room.trial();
    }

    public RoadLayout.Room room() {
        return room;
    }

    public RoadRun run() {
        return run;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Whether this trial's specialty is represented by a real witch on the run. */
    public boolean hasAdvantage() {
        return run.representation(specialty()) == Representation.REAL;
    }

    /** The run's difficulty, raised further when the specialty is represented by an effigy. */
    public double hardness() {
        double h = run.difficulty();
        // With difficulty 1.5 and a multiplier of 1.25, this gives 1.875. A real witch or no
        // representation leaves the difficulty as it is.
        if (run.representation(specialty()) == Representation.EFFIGY) h *= PriveraConfig.PATH_EFFIGY_HARDER.v();
        return h;
    }

    /** Whether the trial has the advantage and this player is a participant of the trial's specialty. */
    public boolean isAdvantaged(ServerPlayer player) {
        return hasAdvantage() && run.isParticipant(player) && Witch.is(player, specialty());
    }

    /** The centre of the arena, a step above the floor. */
    public BlockPos center() {
        return room.center().above();
    }

    /** Whether the position lies within one block, horizontally, of the hatch of the tunnel leading in. */
    protected boolean nearHatch(BlockPos p) {
        RoadLayout.Tunnel t = run.layout().tunnelInto(room.index());
        // A room with no tunnel leading in has no hatch, so nothing counts as near it. Y is
        // ignored, so the whole 3x3 column above and below the hatch is covered.
        return t != null && Math.abs(p.getX() - t.hatch().getX()) <= 1 && Math.abs(p.getZ() - t.hatch().getZ()) <= 1;
    }

    /**
     * Wall torches along the four walls at height 3, one every {@code every} blocks; the east and west walls
     * leave their middle free.
     */
    protected void wallLights(ServerLevel level, net.minecraft.world.level.block.Block wallTorch, int every) {
        BlockPos c = room.center();
        int h = room.half();
        net.minecraft.world.level.block.state.properties.DirectionProperty facing =
                net.minecraft.world.level.block.WallTorchBlock.FACING;
        // With half 7 and every 3, i runs -6, -3, 0, 3, 6. On the east and west walls, i = 0 is
        // skipped because only |i| > 2 is lit.
        for (int i = -h + 1; i <= h - 1; i += every) {
            // Each torch faces away from its wall, into the room.
            place(level, c.offset(i, 3, -h),
                    wallTorch.defaultBlockState().setValue(facing, net.minecraft.core.Direction.SOUTH));
            place(level, c.offset(i, 3, h),
                    wallTorch.defaultBlockState().setValue(facing, net.minecraft.core.Direction.NORTH));
            if (Math.abs(i) > 2) {
                place(level, c.offset(-h, 3, i),
                        wallTorch.defaultBlockState().setValue(facing, net.minecraft.core.Direction.EAST));
                place(level, c.offset(h, 3, i),
                        wallTorch.defaultBlockState().setValue(facing, net.minecraft.core.Direction.WEST));
            }
        }
    }

    /** Four lanterns hanging from the ceiling on two-block chains. */
    protected void chandeliers(ServerLevel level, net.minecraft.world.level.block.Block lantern) {
        BlockPos c = room.center();
        // The offset is at least 2; half 9 gives 4. Chains go at top and top - 1, and the lantern
        // hangs at top - 2.
        int d = Math.max(2, room.half() / 2);
        int top = room.height();
        for (int[] o : new int[][]{{-d, -d}, {d, -d}, {-d, d}, {d, d}}) {
            place(level, c.offset(o[0], top, o[1]), net.minecraft.world.level.block.Blocks.CHAIN.defaultBlockState());
            place(level, c.offset(o[0], top - 1, o[1]),
                    net.minecraft.world.level.block.Blocks.CHAIN.defaultBlockState());
            place(level, c.offset(o[0], top - 2, o[1]),
                    lantern.defaultBlockState().setValue(net.minecraft.world.level.block.LanternBlock.HANGING, true));
        }
    }

    private void place(ServerLevel level, BlockPos p, net.minecraft.world.level.block.state.BlockState s) {
        // UPDATE_CLIENTS sends the block to clients without neighbour updates. Existing blocks are never
        // replaced, and the hatch column is left clear.
        if (level.getBlockState(p).isAir() && !nearHatch(p)) level.setBlock(p, s, Block.UPDATE_CLIENTS);
    }

    /** Builds the trial's fixtures in the room. */
    public abstract void setup(ServerLevel level);

    /** The HUD state for the current moment. */
    public abstract Hud hud(ServerLevel level);

    /** HUD state of the trial; {@code detail} defaults to {@link Component#empty()}. */
    public record Hud(int phase, int phases, Component phaseName, Component objective, float progress, int seconds,
                      Component detail) {
        public Hud(int phase, int phases, Component phaseName, Component objective, float progress, int seconds) {
            this(phase, phases, phaseName, objective, progress, seconds, Component.empty());
        }
    }

    /** Sends the HUD to the players inside while the trial is running. */
    public void sendHud(ServerLevel level) {
        // The HUD is sent only between start and completion.
        if (!started || completed) return;
        Hud hud = hud(level);
        Component title = Component.translatable("road.privera.trial_title." + specialty().id());
        for (ServerPlayer p : playersInside(level)) {
            dev.privera.network.TrialHudPayload.send(p, new dev.privera.network.TrialHudPayload(
                    title, hud.phaseName(), hud.objective(), hud.phase(), hud.phases(), hud.progress(),
                    hud.seconds(), specialty().color(), hud.detail()));
        }
    }

    // -----------------------------------------------------------------------
    // Phases
    // -----------------------------------------------------------------------

    /** A translation keyed under this trial's specialty. */
    protected Component text(String key, Object... args) {
        return Component.translatable("road.privera." + specialty().id() + "." + key, args);
    }

    /** The name of phase {@code n}. */
    protected Component phaseName(int n) {
        return text("phase_" + n);
    }

    /** Announce the next part of the ordeal, by name, with what is asked in it. */
    protected void announcePhase(ServerLevel level, int n) {
        title(level, phaseName(n).copy().withStyle(ChatFormatting.GOLD), text("phase_" + n + "_goal"));
        tell(level, Component.translatable("road.privera.trial_phase_chat",
                n, phaseName(n), text("phase_" + n + "_goal")).withStyle(ChatFormatting.YELLOW));
        level.playSound(null, center(), net.minecraft.sounds.SoundEvents.EVOKER_PREPARE_SUMMON,
                net.minecraft.sounds.SoundSource.HOSTILE, 1.2f, 0.9f + 0.1f * n);
    }

    /**
     * Spawns a persistent mob in the room, away from the hatch, tagged with the run's id.
     */
    protected <T extends Mob> T spawnMob(ServerLevel level, EntityType<T> type, BlockPos preferred) {
        return spawnMob(level, type, preferred, true);
    }

    /**
     * @param needsFloor whether the spawn position must stand on a floor
     */
    protected <T extends Mob> T spawnMob(ServerLevel level, EntityType<T> type, BlockPos preferred,
                                         boolean needsFloor) {
        T mob = dev.privera.witchroad.ArenaSpawns.spawn(level, room, type, preferred, needsFloor,
                p -> !nearHatch(p.below()) && !nearHatch(p));
        // This is null when the arena has no acceptable spot, and callers must allow for that.
        if (mob == null) return null;
        mob.setPersistenceRequired();                     // keeps the mob from despawning
        // The run id tag ties the mob to this run.
        mob.getPersistentData().putUUID("privera_road", run.id());
        return mob;
    }

    /** Leashes the given mobs to the room. */
    protected void leash(ServerLevel level, java.util.Collection<UUID> mobs) {
        for (UUID u : mobs)
            if (level.getEntity(u) instanceof Mob m) dev.privera.witchroad.ArenaSpawns.leash(level, room, m);
    }

    /** Called when a player uses a block in the room. Return true when the trial handled it. */
    public boolean onUse(ServerLevel level, BlockPos pos, ServerPlayer player) {
        return false;
    }

    /** Called when a player hits a block in the room. Return true when the trial handled it. */
    public boolean onHit(ServerLevel level, BlockPos pos, ServerPlayer player) {
        return false;
    }

    /** Whether the trial has started and no seal is pending any more. */
    public boolean entranceSealed() {
        // This is also true when the room had no entrance to seal, because sealAt then stays 0
        // from the start.
        return started && sealAt == 0L;
    }

    // -----------------------------------------------------------------------
    // Sealing the entrance.
    // -----------------------------------------------------------------------

    /**
     * Once the grace period has run out, brings living participants still in the road before this room into it,
     * then fills the entrance's air blocks with the seal.
     */
    public void tickEntrance(ServerLevel level) {
        // A zero sealAt means no seal is pending, so this returns at once before start, after
        // completion, after the seal has fired, and when the room has no entrance to seal.
        if (!started || completed || sealAt == 0L) return;
        if (level.getGameTime() < sealAt) return;
        // Clearing sealAt before the work makes the teleport and seal run exactly once, and makes
        // entranceSealed() report true from this tick on.
        sealAt = 0L;
        var door = run.layout().entranceOf(room.index());
        // Teleport in each living participant outside the room who is in an earlier sector.
        for (ServerPlayer p : run.playersInside(level)) {
            int sector = run.layout().sectorAt(p.blockPosition());
            // Skips players already in the room, dead ones, players outside every sector (sector <
            // 0), and those at or past this room's sector. Only stragglers in earlier sectors are
            // pulled in.
            if (room.containsLoose(p.position()) || !run.isAlive(p) || sector < 0 || sector >= room.sector()) continue;
            var at = dev.privera.witchroad.ArenaSpawns.find(level, room, net.minecraft.world.entity.EntityType.PLAYER,
                    room.center().above());
            if (at != null) {
                // The 0.5 offsets put the player in the middle of the block that was found. If no
                // spot is found, the player stays where they are and is sealed out.
                p.teleportTo(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, p.getYRot(), p.getXRot());
            }
        }
        for (long l : door) {
            BlockPos p = BlockPos.of(l);
            // Only air is replaced, so blocks already standing in the doorway are kept. UPDATE_ALL
            // updates neighbours and sends the change to clients.
            if (level.getBlockState(p).isAir())
                level.setBlock(p, dev.privera.block.ModBlocks.SELO_DO_CAMINHO.get().defaultBlockState(), Block.UPDATE_ALL);
        }
        if (!door.isEmpty()) {
            level.playSound(null, BlockPos.of(door.iterator().nextLong()),
                    net.minecraft.sounds.SoundEvents.IRON_DOOR_CLOSE, net.minecraft.sounds.SoundSource.BLOCKS,
                    1.2f, 0.6f);
            tell(level, Component.translatable("road.privera.door_sealed")
                    .withStyle(ChatFormatting.DARK_PURPLE));
        }
    }

    /** Starts the trial: schedules the entrance seal and announces the trial to the players inside. */
    public void start(ServerLevel level) {
        started = true;
        // Seal the entrance once the grace period has passed.
        if (sealAt == 0L && !run.layout().entranceOf(room.index()).isEmpty()) {
            sealAt = level.getGameTime() + PriveraConfig.PATH_CRUMBLE_GRACE.v();
            tell(level, Component.translatable("road.privera.door_closing",
                    PriveraConfig.PATH_CRUMBLE_GRACE.v() / 20).withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        title(level, Component.translatable("road.privera.trial_title." + specialty().id())
                        .withStyle(ChatFormatting.GOLD),
                Component.translatable("road.privera.trial_subtitle." + specialty().id()));
        tell(level, Component.translatable("road.privera.trial_start." + specialty().id())
                .withStyle(ChatFormatting.YELLOW));
        if (hasAdvantage())
            tell(level, Component.translatable("road.privera.trial_advantage." + specialty().id())
                    .withStyle(ChatFormatting.AQUA));
    }

    /** Advances the trial. */
    public abstract void tick(ServerLevel level);

    /** Marks the trial done, clears projectiles from the room and opens the exit. */
    public void complete(ServerLevel level) {
        // A repeated call does nothing, so the exit opens and the message plays only once.
        if (completed) return;
        completed = true;
        // Remove projectiles still in the room.
        for (net.minecraft.world.entity.projectile.Projectile e : level.getEntitiesOfClass(
                net.minecraft.world.entity.projectile.Projectile.class, new net.minecraft.world.phys.AABB(room.center())
                        .inflate(room.half() + 2, room.height() + 2, room.half() + 2))) e.discard();
        run.openExit(level, room.index());
        tell(level, Component.translatable("road.privera.trial_done." + specialty().id())
                .withStyle(ChatFormatting.GREEN));
        level.playSound(null, center(), net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);
    }

    // -----------------------------------------------------------------------
    // Helpers for subclasses
    // -----------------------------------------------------------------------

    /**
     * Living, non-spectator players within the room's loose bounds.
     */
    public List<ServerPlayer> playersInside(ServerLevel level) {
        // tell, actionBar, title and hurtInside reach only these players. Anyone outside the loose
        // bounds, dead or spectating gets nothing.
        return level.getPlayers(p -> p.isAlive() && !p.isSpectator() && room.containsLoose(p.position()));
    }

    protected void tell(ServerLevel level, Component message) {
        for (ServerPlayer p : playersInside(level)) p.displayClientMessage(message, false);
    }

    protected void actionBar(ServerLevel level, Component message) {
        for (ServerPlayer p : playersInside(level)) p.displayClientMessage(message, true);
    }

    protected void title(ServerLevel level, Component title, Component subtitle) {
        for (ServerPlayer p : playersInside(level)) {
            // The fade in, stay and fade out times are in ticks. The subtitle is sent before the
            // title because the title packet is what shows both.
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(10, 60, 20));
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(subtitle));
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(title));
        }
    }

    /** Damages every player inside with the road's damage type. */
    protected void hurtInside(ServerLevel level, float amount) {
        for (ServerPlayer p : playersInside(level))
            p.hurt(ModDamageTypes.source(level, ModDamageTypes.CAMINHO, null), amount);
    }

    // -----------------------------------------------------------------------
    // Persistence
    // -----------------------------------------------------------------------

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("started", started);
        tag.putBoolean("completed", completed);
        tag.putLong("seal_at", sealAt);
        saveExtra(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Missing keys read as false and 0, so a tag without them loads as not started with no
        // seal pending.
        started = tag.getBoolean("started");
        completed = tag.getBoolean("completed");
        sealAt = tag.getLong("seal_at");
        // Subclass data is read after the base fields, so loadExtra can rely on started and
        // completed.
        loadExtra(tag);
    }

    protected abstract void saveExtra(CompoundTag tag);

    protected abstract void loadExtra(CompoundTag tag);
}
