package dev.privera.entity.mob;

import dev.privera.config.PriveraConfig;
import dev.privera.entity.Summon;
import dev.privera.entity.summon.OwnerFocusGoal;
import dev.privera.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Condenado: alma presa ao Darkhold, lenta e resistente. Solto, caça as bruxas; ligado a uma bruxa
 * ({@link #bindTo}: o rito dos Condenados, o Exorcismo) luta ao lado dela por um tempo, contra os
 * hostis e o que ela enfrenta, e some quando o tempo acaba.
 */
public class Damned extends WitchMonster implements Summon {

    private UUID ownerId;
    /** The tickCount at which a bound Damned leaves. */
    private int lifetime;

    public Damned(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Registration defaults; finalizeSpawn applies the configured health and damage. */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.MOB_CONDENADO_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.MOB_CONDENADO_DAMAGE.v();
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Bound: the owner's fight first, then any hostile that is not a summon.
        targetSelector.addGoal(1, new OwnerFocusGoal<>(this));
        targetSelector.addGoal(2, new HurtByTargetGoal(this));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                e -> !isAlly()));
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                e -> isAlly() && e instanceof Enemy && !(e instanceof Summon)));
    }

    /** Liga o Condenado à bruxa por {@code ticks}: ele passa a lutar por ela. */
    public void bindTo(Player owner, int ticks) {
        ownerId = owner.getUUID();
        lifetime = tickCount + ticks;
        setTarget(null);
        setPersistenceRequired();
    }

    /** Ligado a uma bruxa? */
    public boolean isAlly() {
        return ownerId != null;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl) || !isAlly()) return;
        if (tickCount > lifetime) {
            // The bond ends and the soul goes back.
            sl.sendParticles(ParticleTypes.SOUL, getX(), getY(0.5), getZ(), 12, 0.3, 0.6, 0.3, 0.02);
            discard();
            return;
        }
        LivingEntity t = getTarget();
        // Whatever chose it, a target the bond forbids is dropped.
        if (t != null && !mayTarget(sl, t)) setTarget(null);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return !isAlly() && super.removeWhenFarAway(distance);
    }

    @Override
    public UUID getOwnerId() {
        return ownerId;
    }

    @Override
    public void setOwnerId(UUID id) {
        ownerId = id;
    }

    @Override
    public int getLifetime() {
        return lifetime;
    }

    @Override
    public void setLifetime(int ticks) {
        lifetime = ticks;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerId != null) tag.putUUID("owner", ownerId);
        // Saved as what is left, since tickCount starts again at zero after a load.
        tag.putInt("lifetime_left", lifetime - tickCount);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerId = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        lifetime = tickCount + tag.getInt("lifetime_left");
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.CONDENADO.get();
    }
}
