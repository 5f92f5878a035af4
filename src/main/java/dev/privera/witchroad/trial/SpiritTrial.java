/*
 * Runs a three-phase boss room around one Reflection, tracked only by UUID and looked up in the
 * level each tick. tick reads the reflection's health fraction to move the phase forward. Candle
 * hits come in through onHit and count up in candleHits until no candle stays lit. Soul vexes and
 * split illusions are kept as UUID lists that tick prunes, steers and leashes. saveExtra and
 * loadExtra persist those lists together with the phase counters, so a reloaded trial resumes
 * where it stopped.
 */
package dev.privera.witchroad.trial;

import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.Reflection;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.ArenaSpawns;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadRun;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * The spirit trial against the Reflexo, in three phases: a plain fight until its health drops to
 * the veil threshold (1), the veil (2) where it floats invulnerable until the four black candles
 * are put out, then the final fight (3) where it splits into illusions, drain-heals, is mended by
 * souls and possesses players. The trial completes when the reflection dies.
 */
public class SpiritTrial extends Trial {

    /**
     * Total phase count that hud reports with each phase number.
     */
    public static final int PHASES = 3;
    /**
     * Sizes candleHits and bounds every candle loop; candles() must return exactly this many spots
     * in a fixed order, because list index i is the key into candleHits.
     */
    public static final int CANDLES = 4;

    /**
     * Null until start spawns the reflection; while null, tick does nothing.
     */
    private UUID reflection;
    /**
     * Moves only forward: openVeil sets 2 and closeVeil sets 3.
     */
    private int phase = 1;
    /**
     * Ticks since the last phase change, reset by each transition; it serves as the clock for
     * particles, soul spawns, possession and leashing.
     */
    private int phaseTicks;
    /**
     * Counts split calls, including the one closeVeil makes on entering phase 3; tick compares it
     * with MOB_REFLEXO_SPLITS.
     */
    private int splits;
    /**
     * Per-candle hit count, cleared when the veil opens; a candle goes out once its count reaches
     * SPIRIT_CANDLE_HITS.
     */
    private final int[] candleHits = new int[CANDLES];
    /**
     * Entries are added by split and removed only by complete; hud filters out the dead ones.
     */
    private final List<UUID> illusions = new ArrayList<>();
    /** Summoned vex souls; in phase 3 the healer ones fly back to mend the reflection. */
    private final List<UUID> souls = new ArrayList<>();

    public SpiritTrial(RoadRun run, RoadLayout.Room room) {
        super(run, room);
    }

    public UUID reflection() {
        return reflection;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change the trial's state.
     */
    public List<UUID> illusions() {
        return illusions;
    }

    /**
     * Returns the live list; mend and tickSouls remove entries from it.
     */
    public List<UUID> souls() {
        return souls;
    }

    public int splits() {
        return splits;
    }

    public int phase() {
        return phase;
    }

    /** The four candle spots around the centre. */
    public List<BlockPos> candles() {
        // Builds a new list on each call, two blocks above the floor; with the centre at (0,64,0),
        // index 0 is (-5,66,-3).
        List<BlockPos> out = new ArrayList<>();
        for (int[] k : new int[][]{{-5, -3}, {5, -3}, {-5, 3}, {5, 3}}) {
            out.add(room.center().offset(k[0], 2, k[1]));
        }
        return out;
    }

    /** Whether the candle at the given index is still a lit candle block. */
    public boolean candleLit(ServerLevel level, int i) {
        // A block replaced by something other than a candle counts as unlit, so LIT is read only
        // from candle states.
        BlockState s = level.getBlockState(candles().get(i));
        return s.getBlock() instanceof CandleBlock && s.getValue(CandleBlock.LIT);
    }

    public int litCandles(ServerLevel level) {
        int n = 0;
        for (int i = 0; i < CANDLES; i++) {
            if (candleLit(level, i)) {
                n++;
            }
        }
        return n;
    }

    @Override
    public void setup(ServerLevel level) {
        // Floor stripes run along z: floorMod keeps negative rows in the pattern, so z=-3 gets
        // dark oak and z=-1 gets spruce. Inside |x|≤3, |z|≤2 a stripped dark oak rim surrounds
        // birch.
        BlockPos c = room.center();
        int h = room.half();
        // plank floor with a birch centre
        for (int x = -h; x <= h; x++) {
            for (int z = -h; z <= h; z++) {
                BlockPos f = c.offset(x, 0, z);
                // Floor spots that nearHatch accepts keep whatever is there.
                if (nearHatch(f)) {
                    continue;
                }
                Block floor = Math.floorMod(z, 3) == 0 ? Blocks.DARK_OAK_PLANKS : Blocks.SPRUCE_PLANKS;
                if (Math.abs(x) <= 3 && Math.abs(z) <= 2) {
                    floor = Math.abs(x) == 3 || Math.abs(z) == 2 ? Blocks.STRIPPED_DARK_OAK_WOOD : Blocks.BIRCH_PLANKS;
                }
                level.setBlock(f, floor.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        // Overwrites the birch tile at the exact centre.
        level.setBlock(c, Blocks.CRYING_OBSIDIAN.defaultBlockState(), Block.UPDATE_CLIENTS);
        // a short row of chiseled blackstone in the floor
        for (int x = -2; x <= 2; x += 2) {
            level.setBlock(c.offset(x, 0, -1), Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState(),
                    Block.UPDATE_CLIENTS);
        }
        // sealed glass walls with crying-obsidian pillars
        for (int x = -h; x <= h; x++) {
            for (int side = -1; side <= 1; side += 2) {
                for (int y = 1; y <= room.height() - 2; y++) {
                    BlockPos p = c.offset(x, y, side * h);
                    if (nearHatch(p.below(y))) {
                        continue;
                    }
                    level.setBlock(p, x % 4 == 0 ? Blocks.CRYING_OBSIDIAN.defaultBlockState()
                            : Blocks.TINTED_GLASS.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // Puts log columns on the x = ±h walls every fourth z from -h+1, skipping the middle span
        // |z| ≤ 2; these run one block higher than the glass walls.
        for (int z = -h + 1; z <= h - 1; z += 4) {
            if (Math.abs(z) <= 2) {
                continue;
            }
            for (int side = -1; side <= 1; side += 2) {
                for (int y = 1; y <= room.height() - 1; y++) {
                    BlockPos p = c.offset(side * h, y, z);
                    if (nearHatch(p.below(y))) {
                        continue;
                    }
                    level.setBlock(p, Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // red stained-glass windows high on the two side walls
        for (int side = -1; side <= 1; side += 2) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = room.height() - 3; y <= room.height() - 2; y++) {
                    level.setBlock(c.offset(side * h, y, dz + side * 5),
                            Blocks.RED_STAINED_GLASS.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // unlit black candles on blackstone wall posts
        for (BlockPos k : candles()) {
            level.setBlock(k.below(), Blocks.POLISHED_BLACKSTONE_WALL.defaultBlockState(),
                    Block.UPDATE_CLIENTS);
            level.setBlock(k, Blocks.BLACK_CANDLE.defaultBlockState()
                    .setValue(CandleBlock.CANDLES, 4)
                    .setValue(CandleBlock.LIT, false), Block.UPDATE_CLIENTS);
        }
        // lit red candles on the floor for decoration
        for (int[] k : new int[][]{{-3, -5}, {3, -5}, {-3, 5}, {3, 5}}) {
            BlockPos b = c.offset(k[0], 1, k[1]);
            if (!nearHatch(b)) {
                level.setBlock(b, Blocks.RED_CANDLE.defaultBlockState()
                        .setValue(CandleBlock.CANDLES, 3)
                        .setValue(CandleBlock.LIT, true), Block.UPDATE_CLIENTS);
            }
        }
        chandeliers(level, Blocks.SOUL_LANTERN);
        wallLights(level, Blocks.SOUL_WALL_TORCH, 3);
    }

    /**
     * Scales the configured base health by the trial's hardness; for example, 200 × 1.5 = 300.
     * Illusion health is derived from this same value.
     */
    public double reflectionHealth() {
        return PriveraConfig.MOB_REFLEXO_HP.v() * hardness();
    }

    @Override
    public void start(ServerLevel level) {
        // The phase is announced even if the spawn fails; reflection then stays null and tick
        // returns early.
        super.start(level);
        phase = 1;
        phaseTicks = 0;
        Reflection r = spawnMob(level, ModEntities.REFLEXO.get(), room.center().offset(0, 1, -3));
        announcePhase(level, 1);
        if (r == null) {
            return;
        }
        // Raises the base max health first, so setHealth fills the mob to the scaled value and not
        // to its default.
        AttributeInstance hp = r.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) {
            hp.setBaseValue(reflectionHealth());
        }
        r.setHealth(r.getMaxHealth());
        reflection = r.getUUID();
    }

    /** Phase 1 -> 2: the reflection becomes invulnerable and floats motionless above the centre,
     *  and the four black candles are lit. */
    public void openVeil(ServerLevel level, Reflection real) {
        // Reached from tick once the health fraction falls to SPIRIT_VEIL_AT. No AI, no gravity,
        // zero velocity and a teleport to the block centre three above the room centre keep the
        // body hanging still.
        phase = 2;
        phaseTicks = 0;
        real.setInvulnerable(true);
        real.setNoAi(true);
        real.setNoGravity(true);
        real.teleportTo(room.center().getX() + 0.5, room.center().getY() + 3, room.center().getZ() + 0.5);
        real.setDeltaMovement(Vec3.ZERO);
        // the candles take light
        for (int i = 0; i < CANDLES; i++) {
            // Clearing the counts gives each lit candle a fresh hit budget.
            candleHits[i] = 0;
            BlockPos k = candles().get(i);
            // UPDATE_ALL, unlike the UPDATE_CLIENTS used in setup, also notifies neighbouring
            // blocks of the lit state.
            level.setBlock(k, Blocks.BLACK_CANDLE.defaultBlockState()
                            .setValue(CandleBlock.CANDLES, 4)
                            .setValue(CandleBlock.LIT, true),
                    Block.UPDATE_ALL);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, k.getX() + 0.5, k.getY() + 0.6,
                    k.getZ() + 0.5, 10, 0.2, 0.3, 0.2, 0.02);
        }
        level.playSound(null, center(), SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.HOSTILE, 1.5F, 0.6F);
        announcePhase(level, 2);
    }

    /** A hit on a candle or the post below it. In phase 2 a lit candle takes the hit; any candle
     *  hit is consumed. Returns whether the hit is consumed. */
    @Override
    public boolean onHit(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // Matches the candle spot itself or, through pos.above(), the wall post under it; any
        // other block returns false.
        List<BlockPos> k = candles();
        int i = k.indexOf(pos);
        if (i < 0) {
            i = k.indexOf(pos.above());
        }
        if (i < 0) {
            return false;
        }
        // The lit check stops an already extinguished candle from counting further hits.
        if (phase == 2 && candleLit(level, i)) {
            hitCandle(level, i);
            return true;
        }
        return true; // other phases or an unlit candle: consumed without effect
    }

    /**
     * Pitch rises with each hit: 0.6 + 0.2 × hits, so the third hit plays at 1.2. This method has
     * no phase or lit check of its own.
     */
    public void hitCandle(ServerLevel level, int i) {
        BlockPos k = candles().get(i);
        candleHits[i]++;
        level.sendParticles(ParticleTypes.SOUL, k.getX() + 0.5, k.getY() + 0.5, k.getZ() + 0.5, 6, 0.2, 0.2, 0.2, 0.02);
        level.playSound(null, k, SoundEvents.CANDLE_EXTINGUISH, SoundSource.BLOCKS, 1.0F, 0.6F + 0.2F * candleHits[i]);
        if (candleHits[i] >= TrialsConfig.SPIRIT_CANDLE_HITS.v()) {
            // Only LIT is changed, so the candle keeps its count of four.
            level.setBlock(k, level.getBlockState(k).setValue(CandleBlock.LIT, false), Block.UPDATE_ALL);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, k.getX() + 0.5, k.getY() + 0.6, k.getZ() + 0.5,
                    12, 0.2, 0.3, 0.2, 0.02);
            // Putting out the last candle closes the veil at once, but only if the reflection
            // resolves; otherwise tick's own litCandles check closes it later.
            if (litCandles(level) == 0 && level.getEntity(reflection) instanceof Reflection real) {
                closeVeil(level, real);
            }
        }
    }

    /** Phase 2 -> 3: the reflection can be hurt and move again, drain-heals, and splits. */
    private void closeVeil(ServerLevel level, Reflection real) {
        // Undoes the veil flags and then splits once, so splits is at least 1 for the whole of
        // phase 3.
        phase = 3;
        phaseTicks = 0;
        real.setInvulnerable(false);
        real.setNoAi(false);
        real.setNoGravity(false);
        real.setDrainHeal(TrialsConfig.SPIRIT_PHASE3_DRAIN_HEAL.v());
        announcePhase(level, 3);
        split(level, real);
    }

    /** Moves the real reflection to a random spot and spawns illusion copies at the next ones. */
    public List<Reflection> split(ServerLevel level, Reflection real) {
        // Six spots lie two blocks inside the walls: four corners and two mid-edges. Starting at a
        // random index, i = 0 moves the real reflection and each later i spawns a copy at the next
        // spot, wrapping modulo 6. With first = 4 and two illusions, the real one lands at (0,-h)
        // and the copies at (0,h) and (-h,-h). A count above five reuses spots.
        splits++;
        List<Reflection> out = new ArrayList<>();
        int h = room.half() - 2;
        int[][] spots = {{-h, -h}, {h, -h}, {-h, h}, {h, h}, {0, -h}, {0, h}};
        int first = level.random.nextInt(spots.length);
        int count = PriveraConfig.MOB_REFLEXO_ILLUSIONS.v();
        for (int i = 0; i <= count; i++) {
            int[] s = spots[(first + i) % spots.length];
            BlockPos want = room.center().offset(s[0], 1, s[1]);
            if (i == 0) {
                // the real one hides among the copies
                BlockPos at = ArenaSpawns.find(level, room, real.getType(), want, true,
                        p -> !nearHatch(p.below()));
                if (at != null) {
                    // If find returns null, the real reflection stays where it is.
                    real.teleportTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
                }
                continue;
            }
            // A failed copy spawn is skipped, so fewer illusions than configured can appear.
            Reflection copy = spawnMob(level, ModEntities.REFLEXO.get(), want);
            if (copy == null) {
                continue;
            }
            copy.setIllusion(true);
            AttributeInstance hp = copy.getAttribute(Attributes.MAX_HEALTH);
            if (hp != null) {
                hp.setBaseValue(reflectionHealth() * PriveraConfig.MOB_REFLEXO_ILLUSION_HP.v());
            }
            copy.setHealth(copy.getMaxHealth());
            AttributeInstance atk = copy.getAttribute(Attributes.ATTACK_DAMAGE);
            if (atk != null) {
                // Multiplies the copy's own current base attack instead of setting a fixed value.
                atk.setBaseValue(atk.getBaseValue() * PriveraConfig.MOB_REFLEXO_ILLUSION_ATTACK.v());
            }
            illusions.add(copy.getUUID());
            out.add(copy);
        }
        level.playSound(null, center(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 2.0F, 0.5F);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, center().getX() + 0.5, center().getY() + 1,
                center().getZ() + 0.5, 80, room.half() / 2.0, 1.5, room.half() / 2.0, 0.1);
        title(level, Component.translatable("road.privera.mirror_split").withStyle(ChatFormatting.LIGHT_PURPLE),
                Component.translatable("road.privera.mirror_split_sub"));
        return out;
    }

    /** Spawns a soul: a short-lived Vex at a random spot along the walls. */
    public Vex spawnSoul(ServerLevel level) {
        // Souls appear at one of four mid-wall points, one block inside the walls and three above
        // the floor.
        int h = room.half() - 1;
        int[][] spots = {{-h, 0}, {h, 0}, {0, -h}, {0, h}};
        int[] s = spots[level.random.nextInt(spots.length)];
        Vex v = spawnMob(level, EntityType.VEX, room.center().offset(s[0], 3, s[1]), false);
        if (v == null) {
            return null;
        }
        // A null return means no soul was spawned or tracked.
        v.setLimitedLife(20 * 30); // 30s
        souls.add(v.getUUID());
        level.sendParticles(MagicParticleOptions.of(ModParticles.ALMA, Specialty.SPIRIT.color(), 1.2F),
                v.getX(), v.getY(0.5), v.getZ(), 8, 0.3, 0.3, 0.3, 0.02);
        return v;
    }

    private void tickSouls(ServerLevel level, Reflection real) {
        // shed + sweep the dead
        souls.removeIf(soul -> {
            Entity found = level.getEntity(soul);
            return !(found instanceof Vex vex) || !vex.isAlive();
        });
        // phaseTicks is already reset when a transition happens inside tick, so 0 % interval == 0
        // spawns a soul on the very tick the veil opens.
        if (phase >= 2 && souls.size() < TrialsConfig.SPIRIT_MAX_SOULS.v()
                && phaseTicks % TrialsConfig.SPIRIT_SOUL_INTERVAL.v() == 0) {
            spawnSoul(level);
        }
        if (phase < 3) {
            return;
        }
        // Iterates over a copy because mend removes entries from souls.
        for (UUID u : new ArrayList<>(souls)) {
            if (!(level.getEntity(u) instanceof Vex v)) {
                continue;
            }
            if (!healer(u)) {
                continue; // non-healer souls keep fighting as plain vexes
            }
            // the mender flies home
            v.setTarget(null);
            // Aims at 60% of the reflection's height at speed 0.6.
            v.getMoveControl().setWantedPosition(real.getX(), real.getY(0.6), real.getZ(), 0.6D);
            if (phaseTicks % 5 == 0) {
                SpellFx.thread(level, v.position().add(0, 0.4, 0),
                        real.position().add(0, real.getBbHeight() * 0.6, 0),
                        Specialty.SPIRIT.color(), 0.5F);
            }
            mend(level, real, v);
        }
    }

    /** Whether a soul is a healer, decided by the id's low bit. */
    public static boolean healer(UUID soul) {
        // Random UUIDs make roughly half the souls healers. Deriving the role from the id keeps it
        // across save and load with no extra field.
        return (soul.getLeastSignificantBits() & 1L) != 0;
    }

    /** A healer soul close to the reflection heals it and is used up. */
    public boolean mend(ServerLevel level, Reflection real, Vex v) {
        // Requires a squared distance of at most 2.0, that is within about 1.41 blocks.
        if (!healer(v.getUUID()) || v.distanceToSqr(real) > 2.0D) {
            return false;
        }
        // Heals a fraction of max health: with 300 max and a fraction of 0.1, that restores 30.
        real.heal((float) (real.getMaxHealth() * TrialsConfig.SPIRIT_SOUL_HEAL.v()));
        level.sendParticles(ParticleTypes.HEART, real.getX(), real.getY(1.1), real.getZ(),
                3, 0.3, 0.2, 0.3, 0.0);
        level.sendParticles(MagicParticleOptions.of(ModParticles.ALMA, Specialty.SPIRIT.color(), 1.4F),
                real.getX(), real.getY(0.6), real.getZ(), 10, 0.3, 0.4, 0.3, 0.03);
        v.discard();
        souls.remove(v.getUUID());
        return true;
    }

    /** Gives the nearest player inside the room the possession effect. */
    public ServerPlayer possess(ServerLevel level, Reflection real) {
        // Picks the smallest squared distance, and the first player wins a tie. With nobody inside
        // it returns null and applies nothing.
        ServerPlayer target = null;
        double best = Double.MAX_VALUE;
        for (ServerPlayer p : playersInside(level)) {
            double d = p.distanceToSqr(real);
            if (d < best) {
                best = d;
                target = p;
            }
        }
        if (target == null) {
            return null;
        }
        // Amplifier 0 lasts SPIRIT_POSSESSION_TICKS, with the reflection recorded as the effect's
        // source.
        target.addEffect(new MobEffectInstance(ModEffects.POSSESSAO,
                TrialsConfig.SPIRIT_POSSESSION_TICKS.v(), 0), real);
        target.displayClientMessage(text("possessed").copy().withStyle(ChatFormatting.DARK_PURPLE), true);
        level.sendParticles(MagicParticleOptions.of(ModParticles.ALMA, Specialty.SPIRIT.color(), 1.3F),
                target.getX(), target.getY(1.0), target.getZ(), 16, 0.3, 0.6, 0.3, 0.03);
        level.playSound(null, target.blockPosition(), SoundEvents.ALLAY_HURT, SoundSource.HOSTILE, 1.0F, 0.4F);
        return target;
    }

    @Override
    public void tick(ServerLevel level) {
        // A missing or dead reflection completes the trial only while the centre is loaded, so an
        // unloaded room is not taken as a kill; complete itself ignores repeat calls.
        if (reflection == null) {
            return;
        }
        Entity e = level.getEntity(reflection);
        if (e == null || !e.isAlive()) {
            if (level.isLoaded(center())) {
                complete(level);
            }
            return;
        }
        // The clock advances even when the entity is not a Reflection.
        phaseTicks++;
        if (!(e instanceof Reflection real)) {
            return;
        }
        float frac = real.getHealth() / real.getMaxHealth();

        // phase transitions
        if (phase == 1 && frac <= TrialsConfig.SPIRIT_VEIL_AT.v()) {
            openVeil(level, real);
        }
        // The limit is 1 + max(0, SPLITS - 1). With SPLITS = 3, two more splits follow the one
        // from closeVeil, one per tick while health stays at or below 25%. With SPLITS ≤ 1, no
        // further split happens.
        if (phase == 3 && splits < 1 + Math.max(0, PriveraConfig.MOB_REFLEXO_SPLITS.v() - 1)
                && frac <= 0.25F) {
            split(level, real);
        }
        if (phase == 3) {
            // Reads the config again and reapplies the value every tick in phase 3.
            real.setDrainHeal(TrialsConfig.SPIRIT_PHASE3_DRAIN_HEAL.v());
        }

        tickSouls(level, real);

        if (phase == 2) {
            // aura on the floating body and flames over the lit candles
            if (phaseTicks % 10 == 0) {
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, real.getX(), real.getY(0.5), real.getZ(),
                        6, 0.3, 0.6, 0.3, 0.02);
                for (int i = 0; i < CANDLES; i++) {
                    if (candleLit(level, i)) {
                        BlockPos k = candles().get(i);
                        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, k.getX() + 0.5,
                                k.getY() + 0.7, k.getZ() + 0.5, 1, 0.05, 0.1, 0.05, 0.01);
                    }
                }
            }
            // Catches the case where hitCandle put the last candle out but could not resolve the
            // reflection.
            if (litCandles(level) == 0) {
                closeVeil(level, real);
            }
        }
        if (phase == 3 && phaseTicks % TrialsConfig.SPIRIT_POSSESSION_INTERVAL.v() == 0) {
            possess(level, real);
        }
        // Leashing runs once every 20 ticks.
        if (phaseTicks % 20 == 0) {
            List<UUID> keep = new ArrayList<>(illusions);
            if (phase != 2) {
                keep.add(reflection); // in the veil the reflection is pinned above the centre
            }
            leash(level, keep);
            leash(level, souls);
        }
        // advantaged players see a flame above the real reflection
        if (phaseTicks % 10 == 0) {
            // The player-targeted overload sends the flame only to that advantaged player, with
            // long-distance rendering forced on.
            for (ServerPlayer p : playersInside(level)) {
                if (isAdvantaged(p)) {
                    level.sendParticles(p, ParticleTypes.SOUL_FIRE_FLAME, true,
                            real.getX(), real.getY() + 2.4, real.getZ(),
                            4, 0.1, 0.1, 0.1, 0.01);
                }
            }
        }
    }

    @Override
    public Hud hud(ServerLevel level) {
        // A missing reflection reads as zero health.
        float frac = 0.0F;
        if (reflection != null && level.getEntity(reflection) instanceof Reflection real) {
            frac = real.getHealth() / real.getMaxHealth();
        }
        return switch (phase) {
            // Phase 1 progress is the health lost so far measured against the veil threshold,
            // capped at 1. With a veil at 0.5 and the reflection at 75%, 0.25 / 0.5 gives 0.5.
            case 1 -> new Hud(1, PHASES, phaseName(1), text("phase_1_goal"),
                    (float) Math.min(1.0D, (1.0F - frac) / (1.0D - TrialsConfig.SPIRIT_VEIL_AT.v())),
                    -1, text("reflection_line", Math.round(frac * 100)));
            // Reports the fraction of candles out: one lit candle gives 3/4 = 0.75.
            case 2 -> new Hud(2, PHASES, phaseName(2), text("phase_2_goal"),
                    (CANDLES - litCandles(level)) / (float) CANDLES,
                    -1, text("candles_line", CANDLES - litCandles(level), CANDLES, souls.size()));
            default -> new Hud(3, PHASES, phaseName(3), text("phase_3_goal"),
                    1.0F - frac, -1, text("possession_line",
                    Math.round(frac * 100), illusions.stream()
                    .filter(u -> level.getEntity(u) instanceof Reflection r && r.isAlive()).count()));
        };
    }

    @Override
    public void complete(ServerLevel level) {
        // The completed flag makes repeat calls harmless.
        if (completed) {
            return;
        }
        super.complete(level);
        // Only loaded illusions and souls can be discarded; the lists are cleared in either case.
        for (UUID u : illusions) {
            if (level.getEntity(u) instanceof Reflection r) {
                r.discard();
            }
        }
        illusions.clear();
        for (UUID u : souls) {
            if (level.getEntity(u) instanceof Vex v) {
                v.discard();
            }
        }
        souls.clear();
        for (ServerPlayer p : run.onlineParticipants(level)) {
            p.removeEffect(ModEffects.POSSESSAO); // the curse ends with the trial
        }
    }

    @Override
    protected void saveExtra(CompoundTag tag) {
        // The key is written only when a reflection exists, which loadExtra relies on through
        // hasUUID.
        if (reflection != null) {
            tag.putUUID("reflection", reflection);
        }
        tag.putInt("splits", splits);
        tag.putInt("phase", phase);
        tag.putInt("phase_ticks", phaseTicks);
        tag.putIntArray("candle_hits", candleHits);
        RoadDisplays.save(tag, "illusions", illusions);
        RoadDisplays.save(tag, "souls", souls);
    }

    @Override
    protected void loadExtra(CompoundTag tag) {
        // A missing UUID restores null, which keeps tick idle.
        reflection = tag.hasUUID("reflection") ? tag.getUUID("reflection") : null;
        splits = tag.getInt("splits");
        // A missing phase reads as 0, which is clamped to phase 1.
        phase = Math.max(1, tag.getInt("phase"));
        phaseTicks = tag.getInt("phase_ticks");
        int[] k = tag.getIntArray("candle_hits");
        // Copies at most CANDLES values; a shorter array leaves the remaining counts unchanged.
        for (int i = 0; i < CANDLES && i < k.length; i++) {
            candleHits[i] = k[i];
        }
        RoadDisplays.load(tag, "illusions", illusions);
        RoadDisplays.load(tag, "souls", souls);
    }
}
