package dev.privera.witchroad.trial;

import dev.privera.ability.fx.SpellFx;
import dev.privera.block.ModBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.data.Witch;
import dev.privera.entity.DomeEntity;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.Damned;
import dev.privera.entity.mob.DrainedWitch;
import dev.privera.entity.mob.SalemSpecter;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadRun;

import java.util.ArrayList;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Road stop — Protection. One pedestal, three phases.
 *
 * <p>Phase 1: waves close in on the pedestal on a clock. Phase 2: four seals wake up;
 * lit seals shield the pedestal, decay over time and are drained by mobs standing on
 * them, and players relight them by using them. Phase 3: a demon marches on the
 * pedestal; killing it completes the stop.
 *
 * <p>If the pedestal's health runs out it falls: everyone inside is hurt, the mobs are
 * cleared and the current phase starts over.
 */
public class ProtectionTrial extends Trial {

    public static final int PHASES = 3;
    /** Seal count; index matches {@link #sealPositions()}. */
    public static final int SEALS = 4;
    /** Seal strength when freshly lit. */
    public static final int SEAL_FULL = 100;

    private float health;
    private int phase = 1;
    private int phaseTicks;
    private int waves;
    /**
     * Strength per seal; 0 or less means out.
     */
    private final int[] seals = new int[SEALS];
    private UUID demon;
    private int demonHitIn;
    /**
     * Includes the demon; it is saved and cleared on every fall and on completion.
     */
    private final List<UUID> mobs = new ArrayList<>();

    public ProtectionTrial(RoadRun run, RoadLayout.Room room) {
        super(run, room);
        this.health = maxHealth();
    }

    public BlockPos pedestal() { return room.center().above(); }
    public float health() { return health; }
    public int phase() { return phase; }
    public int waves() { return waves; }
    public UUID demon() { return demon; }

    /** The pedestal's hearts. */
    public float maxHealth() { return (float) PriveraConfig.PATH_PEDESTAL_HEALTH.v(); }

    /**
     * Phases 1 and 2 each get half the configured time, never under 20 ticks. With 1200
     * configured, each phase runs 600 ticks; with 30, the half (15) is raised to 20.
     */
    public int phaseLength() { return Math.max(20, PriveraConfig.PATH_PROTECTION_TICKS.v() / 2); }

    /** Remaining ticks in the current phase (-1 in phase 3, which has no clock). */
    public int ticksLeft() {
        return phase >= 3 ? -1 : Math.max(0, phaseLength() - phaseTicks);
    }

    /** Corner pillar bases, just outside the seals. */
    public List<BlockPos> pillars() {
        List<BlockPos> out = new ArrayList<>();
        // One block farther out than the seals on each diagonal. With half 12, pillars sit at ±7
        // and seals at ±6.
        int d = room.half() / 2 + 1;
        for (int[] k : new int[][]{{-d, -d}, {d, -d}, {-d, d}, {d, d}})
            out.add(room.center().offset(k[0], 1, k[1]));
        return out;
    }

    /** The four Seals — the jukeboxes under the lightning rods — index = seal index. */
    public List<BlockPos> sealPositions() {
        List<BlockPos> out = new ArrayList<>();
        int d = room.half() / 2;
        for (int[] k : new int[][]{{-d, -d}, {d, -d}, {-d, d}, {d, d}})
            out.add(room.center().offset(k[0], 1, k[1]));
        return out;
    }

    /** Current strength of seal {@code i}. */
    public int seal(int i) { return seals[i]; }

    /** Lit seals right now; zero before phase 2. */
    public int litSeals() {
        if (phase < 2) return 0;
        int n = 0;
        for (int s : seals) if (s > 0) n++;
        return n;
    }

    @Override
    public void setup(ServerLevel level) {
        BlockPos c = room.center();
        int h = room.half();
        for (int x = -h; x <= h; x++) for (int z = -h; z <= h; z++) {
            BlockPos f = c.offset(x, 0, z);
            if (nearHatch(f)) continue; // keep the hatch clear
            // Chebyshev distance gives square rings. The 3x3 core is quartz, ring 2 is copper,
            // rings 3–4 are a checkerboard, and from ring 5 the terracotta colours cycle every
            // three rings.
            int ring = Math.max(Math.abs(x), Math.abs(z));
            Block floor = ring <= 1 ? Blocks.SMOOTH_QUARTZ
                : ring == 2 ? Blocks.CUT_COPPER
                : ring <= 4 ? ((x + z) % 2 == 0 ? Blocks.POLISHED_BLACKSTONE : Blocks.SMOOTH_QUARTZ)
                : switch (ring % 3) {
                    case 0 -> Blocks.ORANGE_TERRACOTTA;
                    case 1 -> Blocks.BROWN_TERRACOTTA;
                    default -> Blocks.YELLOW_TERRACOTTA;
                };
            level.setBlock(f, floor.defaultBlockState(), Block.UPDATE_CLIENTS);
            // This overwrites the terracotta just placed. floorMod keeps negative coordinates in
            // the 0–10 range.
            if (ring > 4 && Math.floorMod(x * 7 + z * 5, 11) == 0)
                level.setBlock(f, Blocks.SEA_LANTERN.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // Pillars: tuff shafts with chiselled bands
        for (BlockPos p : pillars())
            for (int y = 0; y < room.height(); y++) {
                Block b = (y == 2 || y == room.height() - 2) ? Blocks.CHISELED_TUFF
                    : (y == 0 ? Blocks.POLISHED_TUFF : Blocks.TUFF_BRICKS);
                level.setBlock(p.above(y), b.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        // Seals: jukebox with a lightning rod on top
        for (BlockPos s : sealPositions()) {
            level.setBlock(s, Blocks.JUKEBOX.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(s.above(), Blocks.LIGHTNING_ROD.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // The pedestal
        level.setBlock(pedestal(),
            ModBlocks.PEDESTAL_DO_CAMINHO.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        // Wall banners
        for (int i = -h + 3; i <= h - 3; i += 6) {
            banner(level, c.offset(i, 4, -h), Direction.SOUTH);
            banner(level, c.offset(i, 4, h), Direction.NORTH);
            banner(level, c.offset(-h, 4, i), Direction.EAST);
            banner(level, c.offset(h, 4, i), Direction.WEST);
        }
        chandeliers(level, Blocks.LANTERN);
        wallLights(level, Blocks.WALL_TORCH, 6);
    }

    private void banner(ServerLevel level, BlockPos p, Direction facing) {
        // Spots within two blocks of either centre line are skipped, and a banner is only placed
        // into air.
        if (Math.abs(p.getX() - room.center().getX()) <= 2
            || Math.abs(p.getZ() - room.center().getZ()) <= 2) return;
        if (level.getBlockState(p).isAir())
            level.setBlock(p, Blocks.ORANGE_WALL_BANNER.defaultBlockState()
                .setValue(WallBannerBlock.FACING, facing), Block.UPDATE_CLIENTS);
    }

    /** Mob count for wave {@code wave} (1-based), scaled by hardness. */
    public int waveSize(int wave) {
        // Rounded up, so any positive hardness gives at least one mob. With growth 0.5 and
        // hardness 1.5: wave 1 is ceil(2.25) = 3, and wave 2 is (1 + 1) * 1.5 = 3.
        return (int) Math.ceil((1 + wave * PriveraConfig.PATH_PROTECTION_WAVE_GROWTH.v()) * hardness());
    }

    /**
     * Mob type for slot {@code i} of a wave: a drained witch in slot 1, a witch from
     * wave 3 and a cultist from wave 4 in their slots, specters everywhere else.
     */
    public EntityType<? extends Mob> waveMob(int wave, int i) {
        if (i == 1) return ModEntities.BRUXA_DRENADA.get();
        if (i == 3 && wave >= 3) return EntityType.WITCH;
        if (i == 4 && wave >= 4) return ModEntities.CULTISTA_DE_CHTHON.get();
        return ModEntities.ESPECTRO_DE_SALEM.get();
    }

    /** Everything but specters and the demon casts at the pedestal from range. */
    public static boolean isCaster(Entity e) {
        return !(e instanceof SalemSpecter) && !(e instanceof Damned);
    }

    /** A caster type already at the live cap is replaced by a specter. */
    private EntityType<? extends Mob> castingSlot(ServerLevel level, EntityType<? extends Mob> type) {
        // The cap is counted per type among this trial's live mobs, before this spawn, so the live
        // count of one caster type never goes past the cap through spawnWave.
        if (type == ModEntities.ESPECTRO_DE_SALEM.get()) return type;
        long alive = liveMobs(level).stream().filter(m -> m.getType() == type).count();
        return alive >= PriveraConfig.PATH_PROTECTION_MAX_LIVE_CASTERS.v()
            ? ModEntities.ESPECTRO_DE_SALEM.get() : type;
    }

    /** Spawns the next wave at the room's corners. */
    public List<Mob> spawnWave(ServerLevel level) {
        waves++;
        int count = waveSize(waves);
        List<Mob> out = new ArrayList<>();
        int h = room.half() - 2;
        int[][] corners = {{-h, -h}, {h, -h}, {h, h}, {-h, h}};
        for (int i = 0; i < count; i++) {
            EntityType<? extends Mob> type = castingSlot(level, waveMob(waves, i));
            // Offsetting by the wave number rotates the starting corner. Slot 0 of wave 1 uses
            // corner 1, and slot 0 of wave 2 uses corner 2.
            int[] c = corners[(i + waves) % corners.length];
            Mob mob = spawnMob(level, type, room.center().offset(c[0], 1, c[1]));
            // A failed spawn is skipped, not retried, so a wave can come out smaller than
            // waveSize.
            if (mob == null) continue;
            if (!isCaster(mob)) {
                // Melee mobs ignore players and march; casters stay and throw
                mob.targetSelector.removeAllGoals(g ->
                    g instanceof NearestAttackableTargetGoal);
                BlockPos goal = destination(mob);
                mob.getNavigation().moveTo(goal.getX() + 0.5, goal.getY(), goal.getZ() + 0.5, 1.0);
            }
            mobs.add(mob.getUUID());
            out.add(mob);
        }
        tell(level, Component.translatable("road.privera.wave", waves).withStyle(ChatFormatting.RED));
        return out;
    }

    /**
     * Where a melee mob walks. Before phase 2: always the pedestal. From phase 2 on,
     * mobs with odd UUID parity head for the nearest lit seal (the pedestal if none is
     * lit); the rest keep attacking the pedestal.
     */
    private BlockPos destination(Mob m) {
        // UUID parity splits the mobs roughly in half and stays fixed for each mob, so it keeps
        // the same kind of destination on every re-path.
        if (phase >= 2 && (m.getUUID().getLeastSignificantBits() & 1L) != 0) {
            BlockPos best = pedestal();
            double bd = Double.MAX_VALUE;
            List<BlockPos> s = sealPositions();
            for (int i = 0; i < SEALS; i++) if (seals[i] > 0) {
                double d = m.distanceToSqr(s.get(i).getCenter());
                if (d < bd) { bd = d; best = s.get(i); }
            }
            return best;
        }
        return pedestal();
    }

    /** Spawns the phase-3 demon, scaled by hardness and bound for the pedestal. */
    public Damned spawnDemon(ServerLevel level) {
        Damned d = spawnMob(level, ModEntities.CONDENADO.get(),
            room.center().offset(0, 1, -(room.half() - 2)));
        if (d == null) return null;
        AttributeInstance hp = d.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) hp.setBaseValue(TrialsConfig.PROT_DEMON_HP.v() * hardness());
        AttributeInstance dmg = d.getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(TrialsConfig.PROT_DEMON_DAMAGE.v() * hardness());
        AttributeInstance speed = d.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) speed.setBaseValue(TrialsConfig.PROT_DEMON_SPEED.v());
        AttributeInstance kb = d.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (kb != null) kb.setBaseValue(1.0);
        // Set after raising max health, so the demon starts full rather than at its default
        // health.
        d.setHealth(d.getMaxHealth());
        d.setCustomName(text("demon").copy().withStyle(ChatFormatting.DARK_RED));
        d.setCustomNameVisible(true);
        d.setGlowingTag(true);
        d.targetSelector.removeAllGoals(g ->
            g instanceof NearestAttackableTargetGoal);
        this.demon = d.getUUID();
        this.demonHitIn = TrialsConfig.PROT_DEMON_HIT_INTERVAL.v();
        mobs.add(d.getUUID());
        level.playSound(null, d.blockPosition(), SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 2.0f, 0.7f);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, d.getX(), d.getY(1), d.getZ(), 60, 0.6, 1.2, 0.6, 0.05);
        return d;
    }

    /**
     * Multiplier on damage to the pedestal: zero while a dome covers it (by box or by
     * radius), reduced per lit seal, halved while an advantaged Protection witch guards it.
     */
    public float damageFactor(ServerLevel level) {
        AABB box = new AABB(pedestal()).inflate(0.5);
        for (DomeEntity dome : level.getEntitiesOfClass(DomeEntity.class,
            new AABB(pedestal()).inflate(8))) {
            if (dome.getBoundingBox().intersects(box)
                || dome.distanceToSqr(pedestal().getCenter()) <= dome.radius() * dome.radius()) return 0;
        }
        // Each lit seal removes a fixed share, floored at zero. With a shield of 0.2, three lit
        // seals give 0.4; with 0.3, four lit seals would give -0.2 and clamp to 0.
        float f = (float) Math.max(0, 1.0 - litSeals() * TrialsConfig.PROT_SEAL_SHIELD.v());
        double r = PriveraConfig.PATH_PEDESTAL_GUARD_RADIUS.v();
        List<ServerPlayer> near = level.getPlayers(p ->
            p.distanceToSqr(pedestal().getCenter()) <= r * r);
        // The halving applies once, however many guards qualify.
        for (ServerPlayer p : near) if (isAdvantaged(p)
            && Witch.is(p, Specialty.PROTECTION)) return f * 0.5f;
        return f;
    }

    /** A spell hit the pedestal. */
    public void spellHit(ServerLevel level) {
        if (!started || completed) return;
        // Health can drop below zero here; the fall is handled in tick.
        health -= (float) PriveraConfig.PATH_PEDESTAL_SPELL_DAMAGE.v() * damageFactor(level);
        level.sendParticles(ParticleTypes.WITCH, pedestal().getX() + 0.5, pedestal().getY() + 1,
            pedestal().getZ() + 0.5, 12, 0.3, 0.3, 0.3, 0.05);
    }

    /** Using a seal relights it from phase 2 on (seals are asleep before that). */
    @Override
    public boolean onUse(ServerLevel level, BlockPos pos, ServerPlayer player) {
        int i = sealPositions().indexOf(pos);
        // The lightning rod sits one block above the seal, and seals sit at centre height + 1, so
        // only positions above that are retried one block lower.
        if (i < 0 && pos.getY() > room.center().getY() + 1)
            i = sealPositions().indexOf(pos.below()); // the rod head counts too
        if (i < 0) return false;
        if (phase < 2) {
            player.displayClientMessage(text("seal_asleep"), true);
            // The position is a seal, so the use is still reported as handled; only the relight is
            // withheld.
            return true;
        }
        relight(level, i);
        return true;
    }

    public void relight(ServerLevel level, int i) {
        // A seal that had gone out rings at a lower pitch than a top-up.
        boolean wasOut = seals[i] <= 0;
        seals[i] = SEAL_FULL;
        BlockPos s = sealPositions().get(i);
        level.playSound(null, s, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS,
            1.2f, wasOut ? 0.8f : 1.2f);
        // a ring rising from the seal plus a note
        MagicParticleOptions seal = MagicParticleOptions.of(ModParticles.ANEL,
            Specialty.PROTECTION.color(), 1.2f);
        level.sendParticles(seal, s.getX() + 0.5, s.getY() + 1.05, s.getZ() + 0.5,
            1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.NOTE, s.getX() + 0.5, s.getY() + 2.2, s.getZ() + 0.5,
            4, 0.3, 0.2, 0.3, 1.0);
    }

    /** Arcs from each lit seal to the pedestal, brighter the stronger the seal. */
    private void arcs(ServerLevel level) {
        List<BlockPos> s = sealPositions();
        Vec3 to = pedestal().getCenter().add(0, 0.6, 0);
        for (int i = 0; i < SEALS; i++) {
            if (seals[i] <= 0) continue;
            SpellFx.arc(level, s.get(i).getCenter().add(0, 1.6, 0), to,
                Specialty.PROTECTION.color(), 0.6f + 0.4f * seals[i] / SEAL_FULL);
        }
    }

    public int liveCount(ServerLevel level) { return liveMobs(level).size(); }

    /**
     * Ids are never pruned here; dead or unloaded entries are just skipped.
     */
    private List<Mob> liveMobs(ServerLevel level) {
        List<Mob> out = new ArrayList<>();
        for (UUID u : mobs) {
            Entity e = level.getEntity(u);
            if (e instanceof Mob m && m.isAlive()) out.add(m);
        }
        return out;
    }

    @Override
    public void start(ServerLevel level) {
        super.start(level);
        this.phase = 1;
        beginPhase(level);
    }

    private void beginPhase(ServerLevel level) {
        // Every phase start refills the pedestal. Seals start out in phase 1 and full from phase
        // 2, and waves are not reset here.
        this.health = maxHealth();
        this.phaseTicks = 0;
        for (int i = 0; i < SEALS; i++) seals[i] = phase >= 2 ? SEAL_FULL : 0;
        announcePhase(level, phase);
        spawnWave(level);
        // In phase 3 the opening wave spawns before the demon.
        if (phase == 3) spawnDemon(level);
    }

    /** Moves to the next phase; phase 3 is the last. */
    public void advance(ServerLevel level) {
        if (phase >= 3) return;
        phase++;
        beginPhase(level);
    }

    @Override
    public void tick(ServerLevel level) {
        // Incremented first, so the modulo checks below never fire on tick 0; the opening wave of
        // each phase comes from beginPhase instead.
        phaseTicks++;
        // 1. waves; phase 3 uses its own interval and ignores the phase clock
        int interval = phase >= 3 ? TrialsConfig.PROT_PHASE3_WAVE_INTERVAL.v()
            : PriveraConfig.PATH_PROTECTION_WAVE_INTERVAL.v();
        // Phases 1 and 2 stop spawning once the clock runs out; phase 3 keeps spawning on its own
        // interval for as long as it lasts.
        if (phaseTicks % interval == 0 && (phase >= 3 || phaseTicks < phaseLength()))
            spawnWave(level);
        // 2. casters throw curses at the pedestal
        if (phaseTicks % PriveraConfig.PATH_PROTECTION_CAST_INTERVAL.v() == 0) {
            for (Mob m : liveMobs(level)) {
                if (!isCaster(m)) continue; // melee mobs march instead
                if (m.distanceToSqr(pedestal().getCenter()) > 18 * 18) continue;
                // no casting through walls
                if (!seesPedestal(level, m)) continue;
                // hold fire while a targeted player is close
                if (m.getTarget() instanceof Player p && m.distanceToSqr(p) < 8 * 8) continue;
                DrainedWitch.throwCurseAt(m, pedestal().getCenter().add(0, 0.2, 0), 0xF26A1E);
            }
        }
        // 3. the demon (phase 3) and the seal arcs (phase 2+)
        if (phase >= 3) tickDemon(level);
        if (phaseTicks % 10 == 0 && phase >= 2) arcs(level);
        // 4. every second: leash the mobs, decay the seals, melee mobs drain seals and hit the pedestal
        if (phaseTicks % 20 == 0) {
            leash(level, mobs);
            // Computed once per second before this second's decay and drain, so seals lost this
            // second still shield this second's hits.
            float factor = damageFactor(level);
            double reach = PriveraConfig.PATH_PEDESTAL_REACH.v();
            List<BlockPos> sealsAt = sealPositions();
            // seals decay on their own (phase 2+)
            for (int i = 0; i < SEALS && phase >= 2; i++)
                seals[i] = Math.max(0, seals[i] - TrialsConfig.PROT_SEAL_DECAY.v());
            for (Mob m : liveMobs(level)) {
                // casters and the demon are handled above
                if (isCaster(m) || m instanceof Damned) continue;
                // drop a player target unless that player hurt this mob
                if (m.getTarget() instanceof Player p && m.getLastHurtByMob() != p) m.setTarget(null);
                boolean onSeal = false;
                // A mob drains every lit seal within reach, not just one, and several mobs on one
                // seal stack their drain.
                for (int i = 0; i < SEALS && phase >= 2; i++) {
                    if (seals[i] > 0 && m.distanceToSqr(sealsAt.get(i).getCenter()) <= reach * reach) {
                        seals[i] = Math.max(0, seals[i] - TrialsConfig.PROT_SEAL_SPECTER_DRAIN.v());
                        onSeal = true;
                    }
                }
                // Each melee mob in reach hits separately, so the pedestal's loss per second grows
                // with the number of mobs standing at it.
                if (m.distanceToSqr(pedestal().getCenter()) <= reach * reach) {
                    health -= (float) PriveraConfig.PATH_PEDESTAL_DAMAGE.v() * factor;
                    level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, pedestal().getX() + 0.5,
                        pedestal().getY() + 1.2, pedestal().getZ() + 0.5, 2, 0.2, 0.2, 0.2, 0);
                } else if (!onSeal && (m.getTarget() == null || m.distanceToSqr(m.getTarget()) > 8 * 8)) {
                    // re-path toward the destination, at most once a second
                    BlockPos goal = destination(m);
                    m.getNavigation().moveTo(goal.getX() + 0.5, goal.getY(), goal.getZ() + 0.5, 1.0);
                }
            }
        }
        // 5. the pedestal falls
        if (health <= 0) { fall(level); return; }
        // 6. the clock ends phases 1 and 2
        if (phase < 3 && phaseTicks >= phaseLength()) advance(level);
    }

    /** Phase 3: the demon walks to the pedestal and strikes it; its death completes the stop. */
    private void tickDemon(ServerLevel level) {
        if (demon == null) return;
        Entity e = level.getEntity(demon);
        // A null entity means removed or not loaded; the loaded check keeps an unloading chunk
        // from counting as a kill.
        if (e == null) {
            // the demon is gone from the level; only counts while the pedestal's chunk is loaded
            if (level.isLoaded(pedestal())) complete(level);
            return;
        }
        if (e instanceof Damned d && d.isAlive()) {
            // The extra half block lets the demon stop and strike from just past the mobs' reach.
            double reach = PriveraConfig.PATH_PEDESTAL_REACH.v() + 0.5;
            if (d.distanceToSqr(pedestal().getCenter()) <= reach * reach) {
                d.getNavigation().stop();
                d.getLookControl().setLookAt(pedestal().getCenter());
                // Counts down only on ticks spent in reach. After a load without "demon_hit" the
                // counter is 0, so the first in-reach tick strikes at once.
                if (--demonHitIn <= 0) {
                    demonHitIn = TrialsConfig.PROT_DEMON_HIT_INTERVAL.v();
                    health -= (float) TrialsConfig.PROT_DEMON_PEDESTAL_DAMAGE.v() * damageFactor(level);
                    GeoAnims.attack(d);
                    level.playSound(null, pedestal(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1.2f, 0.5f);
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK, pedestal().getX() + 0.5,
                        pedestal().getY() + 1, pedestal().getZ() + 0.5, 1, 0, 0, 0, 0);
                }
            } else if (d.getTarget() == null || d.distanceToSqr(d.getTarget()) > 6 * 6) {
                d.setTarget(null);
                if (phaseTicks % 10 == 0) // re-path every 10 ticks
                    d.getNavigation().moveTo(pedestal().getX() + 0.5, pedestal().getY(),
                        pedestal().getZ() + 0.5, 1.0);
            }
            if (phaseTicks % 5 == 0)
            level.sendParticles(ParticleTypes.SMALL_FLAME, d.getX(), d.getY(0.6), d.getZ(),
                2, 0.3, 0.5, 0.3, 0.01);
        } else if (!e.isAlive()) {
            complete(level); // the demon died
        }
    }

    /** The pedestal fell: blast, damage to everyone inside, clear the mobs and restart the current phase. */
    private void fall(ServerLevel level) {
        level.playSound(null, pedestal(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 2.0f, 0.7f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pedestal().getX() + 0.5,
            pedestal().getY() + 1, pedestal().getZ() + 0.5, 1, 0, 0, 0, 0);
        title(level, Component.translatable("road.privera.pedestal_fell_title").withStyle(ChatFormatting.DARK_RED),
            Component.empty());
        hurtInside(level, (float) PriveraConfig.PATH_PEDESTAL_FALL_DAMAGE.v());
        // clear the room, demon included
        for (Mob m : liveMobs(level)) m.discard();
        mobs.clear();
        // Clearing the id before the restart matters: the discarded demon would otherwise vanish
        // from the level, and tickDemon reads a missing demon in a loaded chunk as a completed
        // stop.
        demon = null;
        tell(level, Component.translatable("road.privera.pedestal_fell").withStyle(ChatFormatting.RED));
        // Reset so wave sizes and corner rotation start again from wave 1.
        waves = 0;
        beginPhase(level); // same phase, from the start
    }

    /** Whether the mob has a clear line of sight to the pedestal. */
    private boolean seesPedestal(ServerLevel level, Mob m) {
        BlockHitResult hit = level.clip(new ClipContext(
            m.getEyePosition(), pedestal().getCenter(),
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, m));
        // A ray that ends on the pedestal block itself still counts as a clear line.
        return hit.getType() == HitResult.Type.MISS
            || hit.getBlockPos().equals(pedestal());
    }

    @Override
    public Hud hud(ServerLevel level) {
        Component pedestal = text("pedestal_line",
            (int) Math.ceil(Math.max(0, health)), (int) maxHealth());
        return switch (phase) {
            case 1 -> new Hud(1, PHASES, phaseName(1), text("phase_1_goal"),
                (float) phaseTicks / phaseLength(), ticksLeft() / 20,
                Component.empty().append(pedestal).append(" · ")
                    .append(text("wave_line", waves)));
            case 2 -> new Hud(2, PHASES, phaseName(2), text("phase_2_goal"),
                (float) phaseTicks / phaseLength(), ticksLeft() / 20,
                Component.empty().append(pedestal).append(" · ")
                    .append(text("seals_line", litSeals(), SEALS)));
            default -> {
                // Phase 3's progress is the damage dealt to the demon.
                float frac = 0f;
                if (demon != null && level.getEntity(demon) instanceof Damned d)
                    frac = 1f - d.getHealth() / d.getMaxHealth();
                yield new Hud(3, PHASES, phaseName(3), text("phase_3_goal"), frac, -1,
                    Component.empty().append(pedestal).append(" · ")
                        .append(text("seals_line", litSeals(), SEALS)));
            }
        };
    }

    @Override
    public void complete(ServerLevel level) {
        // Repeat calls do nothing.
        if (completed) return;
        for (Mob m : liveMobs(level)) m.discard();
        mobs.clear();
        super.complete(level);
    }

    @Override
    protected void saveExtra(CompoundTag tag) {
        tag.putFloat("health", health);
        tag.putInt("phase", phase);
        tag.putInt("phase_ticks", phaseTicks);
        tag.putInt("waves", waves);
        tag.putIntArray("seals", seals);
        if (demon != null) tag.putUUID("demon", demon);
        tag.putInt("demon_hit", demonHitIn);
        RoadDisplays.save(tag, "mobs", mobs);
    }

    @Override
    protected void loadExtra(CompoundTag tag) {
        this.health = tag.getFloat("health");
        // A missing phase reads as 0 and is raised to 1.
        this.phase = Math.max(1, tag.getInt("phase"));
        this.phaseTicks = tag.getInt("phase_ticks");
        this.waves = tag.getInt("waves");
        int[] s = tag.getIntArray("seals");
        // A shorter saved array leaves the remaining seals untouched, and extra entries are
        // ignored.
        for (int i = 0; i < SEALS && i < s.length; i++) seals[i] = s[i];
        demon = tag.hasUUID("demon") ? tag.getUUID("demon") : null;
        demonHitIn = tag.getInt("demon_hit");
        RoadDisplays.load(tag, "mobs", mobs);
    }
}
