/*
 * Abstract base for hostile witches whose health and damage come from subclasses through
 * configHealth and configDamage. applyConfig writes both base values, refills health and sets a
 * flag that is stored in the entity's save data, so finalizeSpawn applies config only to a witch
 * not yet configured. Melee hits trigger an attack animation before the damage is dealt, and
 * animations go through GeoAnims with a per-entity GeckoLib cache.
 */
package dev.privera.entity.mob;

import dev.privera.entity.GeoAnims;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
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
 * Base das bruxas hostis. Aplica HP/dano vindos da configuração em {@link #finalizeSpawn}
 * (uma única vez; o estado é salvo com a entidade).
 */
public abstract class WitchMonster extends Monster implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * True once applyConfig has run; kept across saves under the key privera_configured.
     */
    private boolean configured;

    protected WitchMonster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    protected abstract int configHealth();

    protected abstract int configDamage();

    /** Lê HP/dano do config e restaura a vida ao máximo. */
    public void applyConfig() {
        AttributeInstance hp = getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) hp.setBaseValue(configHealth());
        AttributeInstance dmg = getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(configDamage());
        // Refills to the new max, since changing the attribute alone leaves current health
        // unchanged.
        setHealth(getMaxHealth());
        configured = true;
    }

    public boolean isConfigured() {
        return configured;
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, SpawnGroupData data) {
        // super runs first so the config values applied next override anything it sets; a witch
        // already configured, for example by a direct applyConfig call, is left as is.
        SpawnGroupData out = super.finalizeSpawn(level, difficulty, reason, data);
        if (!configured) applyConfig();
        return out;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // The animation starts whether or not the hit lands.
        GeoAnims.attack(this);
        return super.doHurtTarget(target);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("privera_configured", configured);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as false, so a witch saved without it counts as unconfigured.
        configured = tag.getBoolean("privera_configured");
    }

    // ---------------- GeckoLib ----------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GeoAnims.standard(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
