package dev.privera.entity.mob;

import dev.privera.config.PriveraConfig;
import dev.privera.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

/**
 * Espectro de Salem: assombra o Caminho. Quando não alcança a presa, atravessa os blocos por um
 * tempo ({@link PriveraConfig#MOB_ESPECTRO_PHASE_TICKS}); a luz forte o fere e enfraquece. Foge das
 * lanternas de abóbora (ver {@link dev.privera.home.HomeEvents}).
 */
public class SalemSpecter extends WitchMonster {
    private static final EntityDataAccessor<Boolean> PHASING = SynchedEntityData.defineId(SalemSpecter.class, EntityDataSerializers.BOOLEAN);

    /** Blocks per tick while passing through walls. */
    private static final double PHASE_SPEED = 0.35;

    /** Ticks of phasing left. */
    private int phaseLeft;
    /** The tickCount before which it may not phase again for want of reach (MOB_ESPECTRO_PHASE_COOLDOWN). */
    private int phaseReadyAt;
    /** The distance to the target at the last check, to tell whether it is getting anywhere. */
    private double lastDistance = Double.MAX_VALUE;

    public SalemSpecter(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Registration defaults; finalizeSpawn applies the configured health and damage. */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.MOB_ESPECTRO_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.MOB_ESPECTRO_DAMAGE.v();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PHASING, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Atravessando blocos agora? */
    public boolean isPhasing() {
        return entityData.get(PHASING);
    }

    /** Numa luz forte (a luz de blocos do lugar, de MOB_ESPECTRO_LIGHT_LEVEL para cima)? */
    public boolean inBrightLight() {
        return level().getBrightness(LightLayer.BLOCK, blockPosition()) >= PriveraConfig.MOB_ESPECTRO_LIGHT_LEVEL.v();
    }

    @Override
    public void aiStep() {
        if (level() instanceof ServerLevel sl) {
            if (isPhasing()) phase();
            else if (tickCount % 20 == 0) checkReach();
            // The light burns a little each second and leaves it weak.
            if (tickCount % 20 == 0 && inBrightLight()) {
                hurt(damageSources().magic(), 1.0F);
                addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0));
                sl.sendParticles(ParticleTypes.SMOKE, getX(), getY(0.6), getZ(), 6, 0.2, 0.3, 0.2, 0.01);
            }
        }
        super.aiStep();
    }

    /** Without getting any closer to a target it cannot touch, or stuck in a wall, it phases. */
    private void checkReach() {
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            lastDistance = Double.MAX_VALUE;
            return;
        }
        double d = distanceTo(target);
        // Stuck in a wall it phases at once; otherwise only once the cooldown since the last phase is over.
        if (isInWall() || (tickCount >= phaseReadyAt && d > 2.5 && d > lastDistance - 0.5)) startPhasing();
        lastDistance = d;
    }

    private void startPhasing() {
        phaseLeft = PriveraConfig.MOB_ESPECTRO_PHASE_TICKS.v();
        entityData.set(PHASING, true);
        noPhysics = true;
        setNoGravity(true);
        getNavigation().stop();
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL, getX(), getY(0.5), getZ(), 10, 0.3, 0.5, 0.3, 0.02);
        }
    }

    /** One tick through the walls, straight at the target. */
    private void phase() {
        LivingEntity target = getTarget();
        if (--phaseLeft <= 0 || target == null || !target.isAlive()) {
            entityData.set(PHASING, false);
            noPhysics = false;
            setNoGravity(false);
            lastDistance = Double.MAX_VALUE;
            phaseReadyAt = tickCount + PriveraConfig.MOB_ESPECTRO_PHASE_COOLDOWN.v();
            return;
        }
        Vec3 to = target.position().subtract(position());
        if (to.lengthSqr() > 1.0E-4) setDeltaMovement(to.normalize().scale(PHASE_SPEED));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ESPECTRO.get();
    }
}
