/*
 * Defines a ranged hostile witch together with two static helpers that fire a curse bolt for any
 * living caster. Its RangedAttackGoal calls performRangedAttack at the configured interval and
 * range. That call plays the cast animation and passes the target to throwCurse, which aims at a
 * point partway up the target's body. throwCurseAt builds the CurseBolt, aims it from its own
 * spawn point toward the point, adds it to the level and plays the cast sound. The bolt is
 * returned so that callers can adjust it further.
 */
package dev.privera.entity.mob;

import dev.privera.config.PriveraConfig;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.projectile.CurseBolt;
import dev.privera.registry.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Bruxa Drenada: perdeu a magia no Caminho. Mantém distância e lança maldições
 * ({@link #throwCurse}, a mesma que as outras bruxas hostis e os chefes lançam).
 */
public class DrainedWitch extends WitchMonster implements RangedAttackMob {

    /** Cor da maldição. */
    public static final int CURSE_COLOR = 0x6A2C8A;

    public DrainedWitch(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Registration defaults; finalizeSpawn applies the configured health and damage. */
    public static AttributeSupplier.Builder createAttributes() {
        // Only the registration defaults; health and damage come per mob from configHealth and
        // configDamage.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.MOB_DRENADA_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.MOB_DRENADA_DAMAGE.v();
    }

    @Override
    protected void registerGoals() {
        // The curse interval and range are read once, when the goals are registered, so a live
        // witch keeps the values it was built with.
        goalSelector.addGoal(0, new FloatGoal(this));
        // She casts from up to MOB_CURSE_RANGE blocks and keeps away rather than closing in.
        goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0, PriveraConfig.MOB_CURSE_INTERVAL.v(),
                (float) PriveraConfig.MOB_CURSE_RANGE.v()));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // She turns on whoever hurt her first, and otherwise on the nearest player she can see.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        GeoAnims.cast(this);
        throwCurse(this, target, CURSE_COLOR);
    }

    /** Lança uma maldição de {@code caster} contra {@code target}, mirando o peito. */
    public static CurseBolt throwCurse(LivingEntity caster, LivingEntity target, int color) {
        // The aim point is 60% of the target's height above its feet, so a target 1.8 tall is
        // aimed at 1.08 up.
        return throwCurseAt(caster, target.position().add(0, target.getBbHeight() * 0.6, 0), color);
    }

    /** Lança uma maldição de {@code caster} contra um ponto. */
    public static CurseBolt throwCurseAt(LivingEntity caster, Vec3 point, int color) {
        CurseBolt curse = new CurseBolt(caster.level(), caster).withColor(color);
        // The direction is taken from the bolt's own position rather than the caster's, so the
        // shot heads from where it spawns straight at the point.
        curse.shootAlong(point.subtract(curse.position()));
        caster.level().addFreshEntity(curse);
        // A null player makes the sound heard by everyone nearby, the caster's side included.
        caster.level().playSound(null, caster.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 0.8F, 1.3F);
        return curse;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.BRUXA.get();
    }
}
