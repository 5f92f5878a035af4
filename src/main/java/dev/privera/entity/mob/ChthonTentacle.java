/*
 * A fixed, AI-less hazard that works only on the server. For the configured windup it sprays ink
 * on the ground every fourth tick as a warning. Then it strikes once, hurting every live,
 * non-spectator player within the configured radius and throwing each of them upward. The blow is
 * credited to the owner set by setup when that owner can still be found. After the configured
 * lifetime it is discarded, and the struck flag is saved so that a tentacle that already struck
 * never strikes again after a reload.
 */
package dev.privera.entity.mob;

import dev.privera.config.PriveraConfig;
import dev.privera.entity.GeoAnims;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Tentáculo de Chthon: brota sob uma vítima, avisa no chão por
 * {@link PriveraConfig#BOSS_CHTHON_TENTACLE_WINDUP} e então golpeia quem estiver no raio; some ao
 * fim do seu tempo. Não anda.
 */
public class ChthonTentacle extends Mob implements GeoEntity {

    /**
     * GeckoLib animation state, handed out through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Chthon, who raised it; the blow is his. */
    private UUID owner;
    /**
     * Stays 0 until setup is called, so a tentacle spawned without setup hurts for nothing.
     */
    private float damage;
    private boolean struck;

    public ChthonTentacle(EntityType<? extends ChthonTentacle> type, Level level) {
        super(type, level);
        // With AI off it never moves or chooses targets; tick drives all of its behaviour.
        setNoAi(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    /** Quem o ergueu e o dano do golpe. */
    public void setup(LivingEntity owner, float damage) {
        // Only the UUID is kept, so the owner is looked up again at strike time and can be saved.
        this.owner = owner.getUUID();
        this.damage = damage;
    }

    /** Já golpeou? */
    public boolean hasStruck() {
        return struck;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        int windup = PriveraConfig.BOSS_CHTHON_TENTACLE_WINDUP.v();
        // With a windup of 20, the warning runs while tickCount is below 20 and the blow falls on
        // the first tick it reaches 20; after that, struck skips both branches.
        if (!struck && tickCount < windup) {
            // The warning on the ground, before the blow.
            if (tickCount % 4 == 0) {
                sl.sendParticles(ParticleTypes.SQUID_INK, getX(), getY() + 0.1, getZ(), 8, 0.6, 0.05, 0.6, 0.02);
            }
        } else if (!struck) {
            strike(sl);
        }
        // Checked apart from the windup, so a lifetime shorter than the windup discards the
        // tentacle before it ever strikes.
        if (tickCount > PriveraConfig.BOSS_CHTHON_TENTACLE_LIFETIME.v()) discard();
    }

    private void strike(ServerLevel level) {
        struck = true;
        GeoAnims.attack(this);
        // A missing owner, or one not loaded in this level, makes the tentacle itself the
        // attacker.
        Entity chthon = owner == null ? null : level.getEntity(owner);
        DamageSource source = chthon instanceof LivingEntity l ? damageSources().mobAttack(l) : damageSources().mobAttack(this);
        double r = PriveraConfig.BOSS_CHTHON_TENTACLE_RADIUS.v();
        // The box inflated by r is narrowed to a sphere by the squared distance test; only players
        // are hit.
        for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(r),
                p -> p.isAlive() && !p.isSpectator() && p.distanceToSqr(this) <= r * r)) {
            p.hurt(source, damage);
            // The blow throws the victim up.
            p.push(0, 0.6, 0);
            p.hurtMarked = true;
        }
        level.playSound(null, blockPosition(), SoundEvents.ELDER_GUARDIAN_HURT, SoundSource.HOSTILE, 1.2F, 0.5F);
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The owner is optional, and reading a tag without one leaves owner null.
        if (owner != null) tag.putUUID("owner", owner);
        tag.putFloat("damage", damage);
        tag.putBoolean("struck", struck);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        damage = tag.getFloat("damage");
        struck = tag.getBoolean("struck");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GeoAnims.standard(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
