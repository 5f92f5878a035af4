/*
 * Shared base for the bosses. The constructor creates a progress boss bar and marks the entity
 * persistent. applyConfig sets max health and attack damage to the subclass config values times a
 * strength multiplier and refills health; finalizeSpawn applies strength 1.0 only if applyConfig
 * or an NBT load did not set it first. special queues one telegraphed action, which
 * customServerAiStep runs after the warning lead unless the boss is dead or paralyzed; the same
 * step updates bar progress and replays music. Players join and leave the bar as they start and
 * stop tracking the entity.
 */
package dev.privera.entity.boss;

import dev.privera.ability.divination.PremonitionLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.GeoAnims;
import dev.privera.registry.ModSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base of the bosses: boss bar, config-driven HP/dmg scaled by a strength multiplier
 * (applied via {@link #applyConfig}) and telegraphed special attacks.
 */
public abstract class BossBase extends Monster implements GeoEntity {
    /**
     * GeckoLib animation state for this entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    protected final ServerBossEvent bossEvent;
    /**
     * Multiplier for health, damage and rune power; saved under "Strength".
     */
    private double strength = 1.0;
    /**
     * True once applyConfig ran or a Strength value was loaded, which stops finalizeSpawn from
     * overwriting a strength set before spawning.
     */
    private boolean configured;

    // telegraph-then-execute abilities
    private Runnable pendingSpecial;
    /**
     * Ticks left before pendingSpecial runs; only meaningful while pendingSpecial is non-null.
     */
    private int pendingTicks;

    protected BossBase(EntityType<? extends BossBase> type, Level level, BossEvent.BossBarColor color) {
        super(type, level);
        // The bar title is the entity type's translated name.
        this.bossEvent = new ServerBossEvent(Component.translatable(type.getDescriptionId()),
                color, BossEvent.BossBarOverlay.PROGRESS);
        this.xpReward = 100;
        setPersistenceRequired();
    }

    /** Config base health (before strength multiplier). */
    protected abstract int configHealth();

    /** Config base damage (before strength multiplier). */
    protected abstract int configDamage();

    /** Applies HP/dmg multiplied by the given strength and refills health. */
    public void applyConfig(double strength) {
        this.strength = strength;
        this.configured = true;
        AttributeInstance hp = getAttribute(Attributes.MAX_HEALTH);
        // Example: base health 450 at strength 1.5 gives 675 max health.
        if (hp != null) hp.setBaseValue(configHealth() * strength);
        AttributeInstance dmg = getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(configDamage() * strength);
        // Refills after the change so the boss starts at the new maximum.
        setHealth(getMaxHealth());
    }

    public double strength() {
        return strength;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putDouble("Strength", strength);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Without the key, strength keeps its current value and configured is not set.
        if (tag.contains("Strength")) {
            this.strength = tag.getDouble("Strength");
            this.configured = true;
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, SpawnGroupData data) {
        SpawnGroupData out = super.finalizeSpawn(level, difficulty, spawnType, data);
        if (!configured) applyConfig(1.0); // not configured before spawning
        return out;
    }

    /**
     * Signals a heavy attack: warning first, and the effect after
     * {@link PriveraConfig#BOSS_WARNING_LEAD} ticks — the player has time to dodge.
     *
     * @return false if another attack was already being prepared
     */
    public boolean special(Runnable action) {
        // Only one special can wait at a time; a second request is refused and its action dropped.
        if (pendingSpecial != null) return false;
        telegraph();
        pendingSpecial = action;
        pendingTicks = PriveraConfig.BOSS_WARNING_LEAD.v();
        return true;
    }

    public boolean hasPendingSpecial() {
        return pendingSpecial != null;
    }

    /** Whether the boss is paralyzed; pending specials are dropped while it is. */
    public boolean isParalyzed() {
        return hasEffect(ModEffects.PARALISADO);
    }

    /** Telegraph of a dangerous action: premonition cue, cast animation and sound. */
    protected void telegraph() {
        PremonitionLogic.telegraph(this, "boss");
        GeoAnims.cast(this);
        level().playSound(null, blockPosition(), ModSounds.BOSS_CAST.get(),
                SoundSource.HOSTILE, 1.5f, 1.0f);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Pre-decrement: a lead of 40 runs the action on the 40th server tick, and a lead of 0 or
        // 1 on the next one; clearing the field first lets the action queue another special.
        if (pendingSpecial != null && --pendingTicks <= 0) {
            Runnable action = pendingSpecial;
            pendingSpecial = null;
            // An action that comes due while the boss is dying or paralyzed is discarded, not
            // delayed.
            if (!isDeadOrDying() && !isParalyzed()) action.run();
        }
        // Fraction of health left, e.g. 225 of 450 shows a half-full bar.
        bossEvent.setProgress(getHealth() / getMaxHealth());
        // boss music, replayed every 400 ticks
        if (tickCount % 400 == 1 && level() instanceof ServerLevel sl)
            sl.playSound(null, blockPosition(), ModSounds.BOSS_MUSICA.get(),
                    SoundSource.RECORDS, 2f, 1.0f);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar is shown only to players whose clients are tracking this entity.
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        level().playSound(null, blockPosition(), ModSounds.BOSS_MORTE.get(),
                SoundSource.HOSTILE, 2f, 1f);
        // empties the boss bar
        bossEvent.setProgress(0f);
    }

    protected void tickDeath() {
        // After 30 death ticks the server broadcasts entity event 60 and removes the entity;
        // removal only happens on the server and only once.
        deathTime++;
        if (deathTime >= 30 && !level().isClientSide && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false; // bosses don't despawn
    }

    public boolean canChangeDimensions(Level from, Level to) {
        // Bosses never change dimensions, for example through portals.
        return false;
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animation controllers come from the shared GeoAnims setup.
        GeoAnims.standard(this, controllers);
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
