/*
 * Runs a stationary multi-phase boss whose phase and attacks are all driven from aiStep on the
 * server. Each tick it compares the health fraction with the phase thresholds and calls
 * enterPhase, which raises the synced PHASE and starts a transition countdown. During the
 * countdown, hurt rejects most damage and aiStep skips every attack. Outside a transition, pending
 * eruptions are resolved first, then tickCount modulo intervals schedules tentacles, runes,
 * possession and, in phase 3, new eruptions. Intervals shrink through speed() as the phase rises,
 * and the phase is saved to and restored from NBT.
 */
package dev.privera.entity.boss;

import dev.privera.ability.divination.PremonitionLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.config.ChthonConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.ModEntities;
import dev.privera.entity.RuneEntity;
import dev.privera.entity.mob.ChthonTentacle;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;

/** Chthon, boss imóvel de luta em várias fases.
 *
 * <p>As fases mudam conforme a fração de vida: cada transição ruge, dispara uma
 * onda de choque e deixa Chthon invulnerável por alguns ticks. A fase 2 invoca
 * cultistas; a fase 3 acrescenta borbotões sob os jogadores. Em todas as fases
 * há tentáculos, runas e possessão (efeito {@code POSSESSAO}) da vítima mais próxima. */
public class Chthon extends BossBase {
    /**
     * Synced to clients, starts at 1 via defineSynchedData, and enterPhase only ever raises it.
     */
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.defineId(Chthon.class, EntityDataSerializers.INT);

    /** Animação de transição de fase. */
    public static final RawAnimation ROAR = RawAnimation.begin().thenPlay("roar");

    /** Ticks restantes de transição (0 = em combate). Enquanto isso, Chthon ignora dano. */
    private int transition;

    /** Borbotões pendentes: {pos, disparoEm}. */
    private final List<long[]> eruptions = new ArrayList<>();

    /**
     * Passes the purple colour for the boss bar.
     */
    public Chthon(EntityType<? extends Chthon> type, Level level) {
        super(type, level, BossEvent.BossBarColor.PURPLE);
    }

    // --- fases / escala ---

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(PHASE, 1);
    }

    public int phase() {
        return entityData.get(PHASE);
    }

    public boolean inTransition() {
        return transition > 0;
    }

    public int pendingEruptions() {
        return eruptions.size();
    }

    /** Multiplicador de fase sobre os intervalos dos ataques. */
    public double speed() {
        // Any phase other than 2 or 3, including a value restored from NBT, falls back to the
        // neutral multiplier 1.0.
        return switch (phase()) {
            case 3 -> ChthonConfig.PHASE3_SPEED.v();
            case 2 -> ChthonConfig.PHASE2_SPEED.v();
            default -> 1.0;
        };
    }

    /**
     * The floor of 10 keeps aiStep's tickCount modulo divisors from reaching zero, which would
     * throw ArithmeticException. For example, base 100 with multiplier 0.6 gives 60, but base 12
     * with 0.5 gives 6, which is raised to 10.
     */
    private int every(int base) {
        return Math.max(10, (int) Math.round(base * speed()));
    }

    // --- atributos e Goals (sem movimento) ---

    /** HP 1500 e armadura 12 por padrão. */
    public static AttributeSupplier.Builder createAttributes() {
        // A movement speed of 0 and full knockback resistance match the boss's immobility, which
        // aiStep also enforces every tick.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1500.0)
                .add(Attributes.ATTACK_DAMAGE, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.ARMOR, 12.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.BOSS_CHTHON_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.BOSS_CHTHON_DAMAGE.v();
    }

    @Override
    protected void registerGoals() {
        // Only looking and targeting goals are registered, with no movement goals. Revenge
        // targeting at priority 1 outranks the nearest-player goal, whose false argument drops the
        // line-of-sight requirement.
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class,
                PriveraConfig.BOSS_CHTHON_RANGE.v()));
        targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        targetSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                this, net.minecraft.world.entity.player.Player.class, false));
    }

    /** Não pode ser empurrado. */
    @Override
    public boolean isPushable() {
        return false;
    }

    /* ---------------- habilidades ---------------- */

    /** Jogadores-alvo: vivos, não espectadores, dentro do raio. */
    public List<ServerPlayer> victims(ServerLevel level) {
        // Compares squared distance with the squared range to avoid a square root. Every ability
        // iterates this list, so an empty result makes them all do nothing.
        return level.getPlayers(p -> p.isAlive() && !p.isSpectator()
                && p.distanceToSqr(this)
                <= PriveraConfig.BOSS_CHTHON_RANGE.v() * PriveraConfig.BOSS_CHTHON_RANGE.v());
    }

    /** Um tentáculo surge na posição de cada vítima. */
    public int tentacles(ServerLevel level) {
        // Warns and animates before any spawn, so the telegraph plays even when there are no
        // victims.
        PremonitionLogic.telegraph(this, "boss");
        GeoAnims.attack(this);
        level.playSound(null, blockPosition(), ModSounds.BOSS_CAST.get(),
                net.minecraft.sounds.SoundSource.HOSTILE, 1.5f, 0.6f);
        int n = 0;
        for (ServerPlayer p : victims(level)) {
            // create can return null. That player is then skipped and not counted in the returned
            // total.
            ChthonTentacle t = ModEntities.TENTACULO_DE_CHTHON.get().create(level);
            if (t == null) continue;
            t.moveTo(p.getX(), p.getY(), p.getZ(),
                    level.random.nextFloat() * 360f, 0f);
            t.setup(this, (float) (PriveraConfig.BOSS_CHTHON_TENTACLE_DAMAGE.v() * strength()));
            level.addFreshEntity(t);
            n++;
        }
        return n;
    }

    /** Uma runa-emboscada sob cada vítima. */
    public int runes(ServerLevel level) {
        int n = 0;
        for (ServerPlayer p : victims(level)) {
            // The rune sits at the player's feet, and its configured power is scaled by strength()
            // like the other attack values.
            level.addFreshEntity(new RuneEntity(level, this, p.getX(), p.getY(), p.getZ())
                    .withPower((float) (PriveraConfig.MOB_RUNE_POWER.v() * strength())));
            n++;
        }
        return n;
    }

    /** Aplica o efeito {@link ModEffects#POSSESSAO} à vítima mais próxima e a avisa.
     * Devolve a vítima, ou {@code null} se não houver nenhuma. */
    public ServerPlayer possess(ServerLevel level) {
        // Linear scan for the smallest squared distance. Because the comparison is strict, ties
        // keep whichever player appears first in victims.
        ServerPlayer victim = null;
        double best = Double.MAX_VALUE;
        for (ServerPlayer p : victims(level)) {
            if (p.distanceToSqr(this) < best) {
                best = p.distanceToSqr(this);
                victim = p;
            }
        }
        if (victim == null) return null;
        // The amplifier is 0 and the duration comes from config; the boss is passed as the
        // effect's source.
        victim.addEffect(new MobEffectInstance(ModEffects.POSSESSAO,
                PriveraConfig.BOSS_CHTHON_POSSESSION_TICKS.v(), 0), this);
        // true sends the message to the action bar instead of chat.
        victim.displayClientMessage(Component.translatable("message.privera.chthon_possession"), true);
        return victim;
    }

    /** Rito do Darkhold: cura os Chthon vivos dentro do raio configurado. */
    public static int onDarkholdRite(ServerLevel level, BlockPos where) {
        // Static, so a rite can heal any living Chthon whose box meets the block's one-block box
        // grown by the radius on every side. Returns how many were healed.
        int n = 0;
        for (Chthon c : level.getEntitiesOfClass(Chthon.class,
                new AABB(where).inflate(PriveraConfig.BOSS_CHTHON_RITE_RADIUS.v()),
                LivingEntity::isAlive)) {
            c.heal(PriveraConfig.BOSS_CHTHON_RITE_HEAL.v());
            level.sendParticles(ParticleTypes.HEART, c.getX(), c.getY(2), c.getZ(),
                    10, 1.0, 1.0, 1.0, 0);
            n++;
        }
        return n;
    }

    /** Entra na fase {@code next}: ruge, lança a onda de choque e, na fase 2, invoca cultistas. */
    public void enterPhase(ServerLevel level, int next) {
        // Calls with the same or a lower phase do nothing, so aiStep may call repeatedly. If
        // health drops past both thresholds in one tick, aiStep enters 2 then 3 in that tick: two
        // roars, two shockwaves, cultists summoned, and the transition restarted in full.
        if (next <= phase()) return;
        entityData.set(PHASE, next);
        transition = ChthonConfig.TRANSITION_TICKS.v();
        // Controller and animation names must match those registered in registerControllers.
        triggerAnim("main", "roar");
        level.playSound(null, blockPosition(), SoundEvents.WARDEN_ROAR,
                net.minecraft.sounds.SoundSource.HOSTILE, 3f, 0.5f);
        level.playSound(null, blockPosition(), ModSounds.CHTHON.get(),
                net.minecraft.sounds.SoundSource.HOSTILE, 3f, 0.6f);
        shockwave(level);
        if (next == 2) summonCultists(level);
        for (ServerPlayer p : victims(level)) {
            // The key is built from the phase number, for example message.privera.chthon_phase_3.
            p.displayClientMessage(Component.translatable(
                    "message.privera.chthon_phase_" + next).withStyle(ChatFormatting.DARK_RED), true);
        }
    }

    /** Onda de choque: dano e empurrão nos jogadores dentro do raio. */
    public int shockwave(ServerLevel level) {
        // Only victims inside both the boss range and the shockwave radius are hit, and creative
        // players are skipped.
        double r = ChthonConfig.SHOCKWAVE_RADIUS.v();
        int n = 0;
        for (ServerPlayer p : victims(level)) {
            if (p.distanceToSqr(this) > r * r || p.isCreative()) continue;
            // The push is the horizontal direction away from the boss, scaled, plus 0.45 upward. A
            // player directly above or below the boss's centre gets only the upward part, because
            // normalize returns a zero vector for near-zero length.
            Vec3 push = p.position().subtract(position())
                    .multiply(1, 0, 1).normalize().scale(ChthonConfig.SHOCKWAVE_PUSH.v())
                    .add(0, 0.45, 0);
            p.hurt(damageSources().mobAttack(this),
                    (float) (ChthonConfig.SHOCKWAVE_DAMAGE.v() * strength()));
            p.setDeltaMovement(push);
            // Marks the velocity change so the server sends it to the player's client.
            p.hurtMarked = true;
            n++;
        }
        level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL, 0xFF3A2E,
                        (float) r / 2.2f), getX(), getY() + 0.1, getZ(), 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.SONIC_BOOM, getX(), getY(2), getZ(), 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY(0.3), getZ(),
                60, r / 3, 0.4, r / 3, 0.05);
        return n;
    }

    /** Cultistas guardiões ao redor (Fase 2). */
    public int summonCultists(ServerLevel level) {
        // Makes at most want × 8 placement attempts and stops once want mobs have spawned. For
        // example, want 3 allows up to 24 tries, and fewer than 3 may spawn.
        int n = 0;
        int want = ChthonConfig.PHASE_CULTISTS.v();
        for (int k = 0; k < want * 8 && n < want; k++) {
            double a = level.random.nextDouble() * Math.PI * 2;
            // Picks a random angle and a distance of 4 to 7 blocks from the boss.
            double d = 4 + level.random.nextDouble() * 3;
            BlockPos at = BlockPos.containing(getX() + Math.cos(a) * d, getY(),
                    getZ() + Math.sin(a) * d);
            var type = ModEntities.CULTISTA_DE_CHTHON.get();
            // Requires room for the cultist's box centred on the block, and a block with a
            // collision shape underneath it.
            if (!level.noCollision(type.getSpawnAABB(at.getX() + 0.5, at.getY(), at.getZ() + 0.5))) continue;
            if (level.getBlockState(at.below()).getCollisionShape(level, at.below()).isEmpty()) continue;
            var mob = type.spawn(level, at, MobSpawnType.MOB_SUMMONED);
            if (mob != null) {
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY(1),
                        mob.getZ(), 20, 0.3, 0.6, 0.3, 0.03);
                n++;
            }
        }
        return n;
    }

    /** Fase 3: marca borbotões sobre os jogadores, que disparam após o aviso. */
    public int eruptions(ServerLevel level) {
        int n = 0;
        // Every eruption queued by one call shares the same absolute fire time.
        long at = level.getGameTime() + ChthonConfig.ERUPTION_WARNING.v();
        List<ServerPlayer> targets = victims(level);
        // The early return also keeps k % targets.size() from dividing by zero.
        if (targets.isEmpty()) return 0;
        for (int k = 0; k < ChthonConfig.ERUPTIONS.v(); k++) {
            // Players are reused round-robin. The first pass lands exactly on each player, and
            // later ones get a Gaussian offset with a spread of 2.5 blocks. With 2 players and 5
            // eruptions, k=0 and 1 are exact, while k=2, 3 and 4 hit player 0, 1 and 0 with
            // offsets.
            ServerPlayer p = targets.get(k % targets.size());
            double ox = k < targets.size() ? 0 : (level.random.nextGaussian() * 2.5);
            double oz = k < targets.size() ? 0 : (level.random.nextGaussian() * 2.5);
            // Each entry packs the block position with asLong alongside its fire time, which
            // tickEruptions unpacks with BlockPos.of.
            eruptions.add(new long[]{
                    BlockPos.containing(p.getX() + ox, p.getY(), p.getZ() + oz).asLong(), at});
            n++;
        }
        level.playSound(null, blockPosition(), SoundEvents.BASALT_BREAK,
                net.minecraft.sounds.SoundSource.HOSTILE, 2f, 0.5f);
        return n;
    }

    /**
     * Runs only outside transitions. Because fire times are absolute game times, eruptions that
     * come due during a roar all fire on the first tick after it ends.
     */
    private void tickEruptions(ServerLevel level) {
        long now = level.getGameTime();
        double r = ChthonConfig.ERUPTION_RADIUS.v();
        Iterator<long[]> it = eruptions.iterator();
        while (it.hasNext()) {
            long[] e = it.next();
            BlockPos p = BlockPos.of(e[0]);
            if (now < e[1]) {
                // The warning ring and flames are drawn only on game ticks divisible by 3.
                if (now % 3 == 0) {
                    level.sendParticles(
                            MagicParticleOptions.of(ModParticles.ANEL, 0xFF6A2E,
                                    (float) r * 0.6f),
                            p.getX() + 0.5, p.getY() + 0.05, p.getZ() + 0.5,
                            1, 0, 0, 0, 0);
                    level.sendParticles(ParticleTypes.SMALL_FLAME,
                            p.getX() + 0.5, p.getY() + 0.1, p.getZ() + 0.5,
                            3, r / 3, 0.02, r / 3, 0.01);
                }
                continue;
            }
            // Removes through the iterator, so the entry is dropped while the list is still being
            // walked.
            it.remove();
            level.sendParticles(ParticleTypes.LAVA, p.getX() + 0.5, p.getY() + 0.3, p.getZ() + 0.5,
                    14, r / 2, 0.3, r / 2, 0);
            dev.privera.ability.fx.SpellFx.burst(level, Vec3.atBottomCenterOf(p),
                    dev.privera.specialty.Specialty.SPIRIT, 0xFF3A2E, (float) r, this);
            level.sendParticles(ParticleTypes.FLAME, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5,
                    30, 0.3, 1.2, 0.3, 0.12);
            level.playSound(null, p, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(),
                    net.minecraft.sounds.SoundSource.HOSTILE, 1f, 1.4f);
            for (ServerPlayer pl : victims(level)) {
                // Uses the player's own Y so that this test is horizontal only; the next line
                // separately limits height to 3 blocks.
                if (pl.distanceToSqr(p.getX() + 0.5, pl.getY(), p.getZ() + 0.5) > r * r) continue;
                if (Math.abs(pl.getY() - p.getY()) > 3) continue;
                pl.hurt(damageSources().mobAttack(this),
                        (float) (ChthonConfig.ERUPTION_DAMAGE.v() * strength()));
                // Each hit player also burns for 3 seconds.
                pl.igniteForSeconds(3);
            }
        }
    }

    // --- ciclo ---

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Returning false means the hit did not land. Only damage tagged as bypassing
        // invulnerability gets through a transition.
        if (transition > 0 && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return super.hurt(source, amount);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Não se move.
        setDeltaMovement(Vec3.ZERO);
        if (!(level() instanceof net.minecraft.server.level.ServerLevel sl) || isDeadOrDying()) return;
        // For example, 600 of 1500 health gives 0.4, which is compared with each phase threshold.
        float frac = getHealth() / getMaxHealth();
        if (phase() < 2 && frac <= ChthonConfig.PHASE2_AT.v()) enterPhase(sl, 2);
        if (phase() < 3 && frac <= ChthonConfig.PHASE3_AT.v()) enterPhase(sl, 3);
        // Counts down and draws soul particles every 5 ticks. The early return keeps eruptions and
        // attacks paused until it reaches 0.
        if (transition > 0) {
            transition--;
            if (transition % 5 == 0) {
                sl.sendParticles(ParticleTypes.SOUL, getX(), getY(1.2), getZ(),
                        6, 1.2, 1.5, 1.2, 0.03);
            }
            return;
        }
        tickEruptions(sl);
        // Attacks need a target and no paralysis, while queued eruptions above still resolve
        // without them.
        if (getTarget() == null || isParalyzed()) return;
        int tentacle = every(PriveraConfig.BOSS_CHTHON_TENTACLE_INTERVAL.v());
        if (tickCount % tentacle == 0) tentacles(sl);
        // Runes use twice the tentacle period, offset by half of it. With 100, tentacles fire at
        // ticks 0, 100, 200… and runes at 50, 250, 450….
        if (tickCount % (tentacle * 2) == tentacle / 2) runes(sl);
        if (tickCount % every(PriveraConfig.BOSS_CHTHON_POSSESSION_INTERVAL.v()) == 0) {
            // Possession goes through special(...) rather than being called directly.
            special(() -> possess(sl));
        }
        // Because intervals are recomputed from speed() each tick, the first attack after a phase
        // change depends on how tickCount lines up with the new period.
        if (phase() >= 3 && tickCount % every(ChthonConfig.ERUPTION_INTERVAL.v()) == 0) {
            eruptions(sl);
        }
    }

    @Override
    protected void tickDeath() {
        // Replaces the inherited death tick and advances deathTime itself. It draws soul particles
        // every 4 ticks, smoke every 10, and plays the boss sound at ticks 20 and 50.
        deathTime++;
        if (level() instanceof net.minecraft.server.level.ServerLevel sl) {
            if (deathTime % 4 == 0) {
                sl.sendParticles(ParticleTypes.SOUL, getX(), getY(1), getZ(),
                        8, 1.2, 1.5, 1.2, 0.04);
            }
            if (deathTime % 10 == 0) {
                sl.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY(0.4), getZ(),
                        20, 1.4, 0.5, 1.4, 0.02);
            }
            if (deathTime == 20 || deathTime == 50) {
                sl.playSound(null, blockPosition(), ModSounds.CHTHON.get(),
                        net.minecraft.sounds.SoundSource.HOSTILE, 2.5f, 0.4f);
            }
        }
        // The isRemoved check keeps removal from running twice once the configured death length is
        // reached.
        if (deathTime >= ChthonConfig.DEATH_TICKS.v() && !level().isClientSide && !isRemoved()) {
            if (level() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.sendParticles(
                        MagicParticleOptions.of(ModParticles.ANEL, 0xFF3A2E, 4f),
                        getX(), getY() + 0.1, getZ(), 1, 0, 0, 0, 0);
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY(1),
                        getZ(), 80, 1.5, 2.0, 1.5, 0.08);
            }
            // Living entities handle event 60 on the client by spawning poof particles.
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }

    // --- animação ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" blends over 8 ticks and loops death or idle. enterPhase
        // plays "roar" by name as a triggerable on top of that loop.
        controllers.add(new AnimationController<>(this, "main", 8, state -> {
            if (isDeadOrDying()) return state.setAndContinue(GeoAnims.DEATH);
            return state.setAndContinue(GeoAnims.IDLE);
        })
                .triggerableAnim("attack", GeoAnims.ATTACK)
                .triggerableAnim("cast", GeoAnims.CAST)
                .triggerableAnim("roar", ROAR));
    }

    // --- persistência ---

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the phase is written here, under chthon_phase.
        tag.putInt("chthon_phase", phase());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("chthon_phase")) {
            // Reads only when the key is present, so older data keeps the default 1. Stored values
            // below 1 are raised to 1.
            entityData.set(PHASE, Math.max(1, tag.getInt("chthon_phase")));
        }
    }
}
