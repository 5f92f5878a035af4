/*
 * Runs a timed spell cast on the server alongside the ordinary melee and targeting goals. Each
 * server aiStep, an idle cultist whose cooldown has run out starts a cast on a living target that
 * is in sight and within 16 blocks. While casting, it stands still facing the target and counts
 * castLeft down, and at zero finishCast drops a rune at the target's feet. Paralysis, or a target
 * that is lost or dead, ends the cast through interruptSpell instead. Either ending resets the
 * cooldown, and the client only reads the synced CASTING flag to draw the glow.
 */
package dev.privera.entity.mob;

import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.RuneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Cultista de Chthon: ronda Wundagore e conjura runas explosivas sob o alvo. A conjuração leva
 * {@link PriveraConfig#MOB_CULTISTA_CAST_TICKS} e brilha sobre a cabeça; a paralisia ou Roubar
 * Magia a cortam.
 */
public class ChthonCultist extends WitchMonster implements SpellCaster {
    /**
     * Synced so the client can draw the cast glow; castLeft and cooldown stay on the server only.
     */
    private static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.defineId(ChthonCultist.class, EntityDataSerializers.BOOLEAN);

    /** Runes are cast at targets within this many blocks. */
    private static final double CAST_RANGE = 16.0;

    /** Ticks left of the cast under way. */
    private int castLeft;
    /** Ticks before the next cast may start. */
    private int cooldown;

    public ChthonCultist(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Registration defaults; finalizeSpawn applies the configured health and damage. */
    public static AttributeSupplier.Builder createAttributes() {
        // Only the registration defaults; health and damage are replaced per mob from configHealth
        // and configDamage.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 28.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.MOB_CULTISTA_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.MOB_CULTISTA_DAMAGE.v();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CASTING, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // The melee goal keeps running, so between casts the cultist still closes in and strikes.
        goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Está conjurando? (O brilho sobre a cabeça.) */
    public boolean isCastingSpell() {
        return entityData.get(CASTING);
    }

    /** Começa a conjurar uma runa. */
    public void startCasting() {
        // castLeft is decremented before it is tested, so with a configured 40 the rune lands on
        // the 40th server tick after this one.
        castLeft = PriveraConfig.MOB_CULTISTA_CAST_TICKS.v();
        entityData.set(CASTING, true);
        GeoAnims.cast(this);
        level().playSound(null, blockPosition(), SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 1.0F, 0.7F);
    }

    @Override
    public void interruptSpell() {
        // A broken cast also starts the full cooldown, so the cultist cannot retry on the very
        // next tick.
        entityData.set(CASTING, false);
        castLeft = 0;
        cooldown = PriveraConfig.MOB_CULTISTA_INTERVAL.v();
    }

    /** Fecha a conjuração: a runa aparece sob o alvo. */
    public RuneEntity finishCast(LivingEntity target) {
        entityData.set(CASTING, false);
        cooldown = PriveraConfig.MOB_CULTISTA_INTERVAL.v();
        // The rune goes where the target stands when the cast ends, not where it stood when the
        // cast began, 0.02 above its feet.
        RuneEntity rune = new RuneEntity(level(), this, target.getX(), target.getY() + 0.02, target.getZ())
                .withFuse(PriveraConfig.MOB_RUNE_FUSE.v())
                .withPower((float) PriveraConfig.MOB_RUNE_POWER.v());
        level().addFreshEntity(rune);
        return rune;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The client only draws particles from the synced flag and returns, leaving the cast state
        // to the server.
        if (level().isClientSide) {
            // The cast glows over the head.
            if (isCastingSpell()) {
                level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, getX() + (random.nextDouble() - 0.5) * 0.4,
                        getY() + getBbHeight() + 0.3, getZ() + (random.nextDouble() - 0.5) * 0.4, 0, 0.02, 0);
            }
            return;
        }
        // Ticks down on every server tick, even mid-cast; only the two cast endings set it again.
        if (cooldown > 0) cooldown--;
        LivingEntity target = getTarget();
        if (isCastingSpell()) {
            // A paralysed cultist loses the cast.
            if (hasEffect(ModEffects.PARALISADO) || target == null || !target.isAlive()) {
                // Returning here keeps a new cast from starting in the same tick.
                interruptSpell();
                return;
            }
            // Stopping navigation every tick holds the cultist in place while the melee goal would
            // otherwise walk it on.
            getNavigation().stop();
            getLookControl().setLookAt(target);
            if (--castLeft <= 0) finishCast(target);
        } else if (cooldown <= 0 && target != null && target.isAlive() && !isNoAi()
                && distanceToSqr(target) <= CAST_RANGE * CAST_RANGE && hasLineOfSight(target)) {
            // Reached only with the cooldown spent, a live target, AI on, a squared distance of at
            // most 256 (16 blocks, compared without a square root) and a clear line of sight.
            startCasting();
        }
    }
}
