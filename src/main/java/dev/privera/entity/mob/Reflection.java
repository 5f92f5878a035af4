package dev.privera.entity.mob;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModDamageTypes;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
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
 * Reflexo: o duelo da Provação do Espírito. Drena a Essência de quem está perto (e, sem Essência,
 * fere) e se cura com uma fração do que drenou. As cópias ({@link #isIllusion}) não drenam e
 * explodem ao cair.
 */
public class Reflection extends WitchMonster {
    private static final EntityDataAccessor<Boolean> ILLUSION = SynchedEntityData.defineId(Reflection.class, EntityDataSerializers.BOOLEAN);

    /** The fraction of each drain that heals it; negative means the configured one. */
    private double drainHeal = -1;

    public Reflection(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Registration defaults; finalizeSpawn applies the configured health and damage. */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.MOB_REFLEXO_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.MOB_REFLEXO_DAMAGE.v();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ILLUSION, false);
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

    /** Uma cópia (ilusão) do Reflexo? */
    public boolean isIllusion() {
        return entityData.get(ILLUSION);
    }

    public void setIllusion(boolean illusion) {
        entityData.set(ILLUSION, illusion);
    }

    /** A fração do drenado que o cura (na fase final da provação, nenhuma). */
    public void setDrainHeal(double fraction) {
        drainHeal = fraction;
    }

    private double drainHeal() {
        return drainHeal >= 0 ? drainHeal : PriveraConfig.MOB_REFLEXO_DRAIN_HEAL.v();
    }

    /**
     * Drena a Essência da bruxa e se cura com a fração dela; sem Essência, a drenagem fere. Uma
     * ilusão não drena. Devolve quanto drenou.
     */
    public float drain(Player victim) {
        if (isIllusion()) return 0f;
        WitchData data = Witch.get(victim);
        float drained = Math.min(data.getEssence(), PriveraConfig.MOB_REFLEXO_DRAIN.v());
        if (drained > 0f) {
            data.setEssence(data.getEssence() - drained);
            if (victim instanceof ServerPlayer sp) Witch.sync(sp);
            heal((float) (drained * drainHeal()));
        } else {
            victim.hurt(ModDamageTypes.source(level(), ModDamageTypes.DRENAGEM, this),
                    (float) PriveraConfig.MOB_REFLEXO_EMPTY_DAMAGE.v());
        }
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL, victim.getX(), victim.getY(0.6), victim.getZ(), 6, 0.2, 0.3, 0.2, 0.02);
        }
        return drained;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Every drain interval the true one drains the nearest player within reach.
        if (!isIllusion() && level() instanceof ServerLevel sl && !isNoAi()
                && tickCount % PriveraConfig.MOB_REFLEXO_DRAIN_INTERVAL.v() == 0) {
            Player p = sl.getNearestPlayer(this, PriveraConfig.MOB_REFLEXO_DRAIN_RANGE.v());
            if (p != null && !p.isCreative() && !p.isSpectator()) drain(p);
        }
    }

    /** An illusion bursts when it falls: it hurts who is near and may mend the true one. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!isIllusion() || !(level() instanceof ServerLevel sl)) return;
        double r = PriveraConfig.MOB_REFLEXO_ILLUSION_RADIUS.v();
        for (Player p : sl.getEntitiesOfClass(Player.class, getBoundingBox().inflate(r),
                p -> p.isAlive() && p.distanceToSqr(this) <= r * r)) {
            p.hurt(ModDamageTypes.source(sl, ModDamageTypes.DRENAGEM, this), (float) PriveraConfig.MOB_REFLEXO_ILLUSION_DAMAGE.v());
        }
        double heal = PriveraConfig.MOB_REFLEXO_ILLUSION_HEAL.v();
        if (heal > 0) {
            for (Reflection real : sl.getEntitiesOfClass(Reflection.class, getBoundingBox().inflate(32),
                    e -> e.isAlive() && !e.isIllusion())) {
                real.heal((float) (real.getMaxHealth() * heal));
            }
        }
        sl.sendParticles(ParticleTypes.EXPLOSION, getX(), getY(0.5), getZ(), 1, 0, 0, 0, 0);
        sl.playSound(null, blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 0.8F, 1.4F);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("illusion", isIllusion());
        tag.putDouble("drain_heal", drainHeal);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setIllusion(tag.getBoolean("illusion"));
        drainHeal = tag.contains("drain_heal") ? tag.getDouble("drain_heal") : -1;
    }
}
