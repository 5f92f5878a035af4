/*
 * A circular ground seal that shows itself as a decal through its radius and pulses once per
 * second on the server until its lifetime passes. Each pulse gives brief resistance to the owner
 * and to players the owning player counts as friends. It also damages and slows the other living
 * entities inside the circle that the owning player may affect. The radius exists only as synced
 * data, so server and client read the same value through radius(). When expired, the seal sends a
 * closing ring sized to its radius and discards itself.
 */
package dev.privera.entity;

import dev.privera.ability.MagicDamage;
import dev.privera.ability.TargetRules;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Ward seal on the ground: every second it gives allies inside its radius resistance, and hurts and slows the others the owner may affect. */
public class WardSeal extends Entity implements Decal {
    /**
     * This is the only store of the radius. The default of 4 holds for seals built through the
     * type constructor until save data sets it.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(WardSeal.class, EntityDataSerializers.FLOAT);

    private @Nullable UUID ownerId;
    private float damagePerSecond = 2.0F;
    /**
     * An absolute tickCount limit. At 20 ticks per second, the default of 200 means 10 seconds.
     */
    private int lifetime = 200;

    public WardSeal(EntityType<? extends WardSeal> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public WardSeal(Level level, @Nullable Entity owner, double x, double y, double z,
                    float radius, float damagePerSecond, int lifetime) {
        this(ModEntities.SELO.get(), level);
        this.ownerId = owner == null ? null : owner.getUUID();
        this.damagePerSecond = damagePerSecond;
        this.lifetime = lifetime;
        this.entityData.set(RADIUS, radius);
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(RADIUS, 4.0F);
    }

    public float radius() {
        return entityData.get(RADIUS);
    }

    @Override
    public float decalRadius() {
        return radius();
    }

    /**
     * The test is a horizontal disc with a vertical band of 2.5 blocks each way. With radius 4, an
     * entity at dx 3 and dz 3 gives 18 > 16 and is outside.
     */
    public boolean inside(Entity entity) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        return dx * dx + dz * dz <= radius() * radius()
                && Math.abs(entity.getY() - getY()) <= 2.5;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        if (this.tickCount > this.lifetime) {
            dev.privera.ability.fx.SpellFx.send(sl,
                    dev.privera.registry.MagicParticleOptions.of(dev.privera.registry.ModParticles.ANEL,
                            dev.privera.specialty.Specialty.PROTECTION.colorVector(), radius() * 0.5F),
                    getX(), getY() + 0.05, getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            discard();
            return;
        }
        // Pulses land on multiples of 20 ticks, which makes damagePerSecond a true per-second
        // rate.
        if (this.tickCount % 20 == 0) pulse(sl);
        if (this.tickCount % 8 == 0) {
            // A random angle places one hexagon particle on a circle at 90% of the radius, tracing
            // the seal's edge over time.
            double a = random.nextDouble() * Math.PI * 2.0;
            dev.privera.ability.fx.SpellFx.send(sl,
                    dev.privera.registry.MagicParticleOptions.of(dev.privera.registry.ModParticles.HEXA,
                            dev.privera.specialty.Specialty.PROTECTION.colorVector(), 1.1F),
                    getX() + Math.cos(a) * radius() * 0.9,
                    getY() + 0.1,
                    getZ() + Math.sin(a) * radius() * 0.9,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * The return value is the number of entities damaged in this pulse. Allies given resistance
     * are not counted.
     */
    public int pulse(ServerLevel sl) {
        Entity owner = ownerId == null ? null : sl.getEntity(ownerId);
        int hit = 0;
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(radius(), 2.0, radius()))) {
            if (!e.isAlive() || !inside(e)) continue;
            // A non-player owner counts only itself as an ally. A player owner also counts players
            // that TargetRules.isFriend accepts. Allies are never damaged, even if canAffectAuto
            // would allow it.
            boolean ally = e == owner || owner instanceof Player op && e instanceof Player ep && TargetRules.isFriend(op, ep);
            if (ally) {
                // The 40-tick effect is renewed every 20-tick pulse, so resistance stays unbroken
                // while the ally remains inside.
                e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 0, true, true));
                continue;
            }
            // Non-allies are harmed only when the owner is a loaded ServerPlayer. Otherwise the
            // seal just buffs allies.
            if (owner instanceof ServerPlayer sp && TargetRules.canAffectAuto(sp, e)) {
                MagicDamage.hurt(e, sl.damageSources().indirectMagic(this, owner), damagePerSecond);
                // Amplifier 1 is Slowness II. Like the resistance, it lasts two pulses.
                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, true, true));
                hit++;
            }
        }
        return hit;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("owner")) ownerId = tag.getUUID("owner");
        damagePerSecond = tag.getFloat("dps");
        lifetime = tag.getInt("lifetime");
        // The saved radius goes straight into synced data, because no server-side field holds it.
        entityData.set(RADIUS, tag.getFloat("radius"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerId != null) tag.putUUID("owner", ownerId);
        tag.putFloat("dps", damagePerSecond);
        tag.putInt("lifetime", lifetime);
        tag.putFloat("radius", radius());
    }
}
