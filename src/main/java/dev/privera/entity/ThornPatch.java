/*
 * A ground hazard that hurts living entities near it once per second on the server. It lasts until
 * its lifetime deadline passes or its optional anchor entity disappears or dies. The radius is
 * kept twice: as a field for server logic, and as synced data that clients read through radius().
 * refresh pushes the deadline later relative to the current age, and setAnchor ties the patch's
 * existence to another entity. Owner, anchor, damage, radius and lifetime are saved and restored
 * with the entity.
 */
package dev.privera.entity;

import dev.privera.registry.ModDamageTypes;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Terreno de espinhos: fere a cada segundo quem estiver dentro do raio, até acabar
 * o tempo de vida ou a âncora sumir.
 */
public class ThornPatch extends Entity {
    /**
     * This is the client-visible copy of the radius field. The constructor and
     * readAdditionalSaveData both write it so that the two copies stay equal.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(ThornPatch.class, EntityDataSerializers.FLOAT);

    private @Nullable UUID ownerId;
    private float damagePerSecond = 2.0F;
    private float radius = 1.0F;
    /**
     * This is an absolute tickCount deadline, not a count of remaining ticks. The patch ends on
     * the first tick where tickCount exceeds it.
     */
    private int lifetime = 80;
    /** Âncora opcional: o terreno some quando ela some ou morre. */
    private @Nullable UUID anchorId;

    public ThornPatch(EntityType<? extends ThornPatch> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public ThornPatch(Level level, @Nullable Entity owner, double x, double y, double z,
                      float dps, float radius, int lifetime) {
        this(ModEntities.THORN_PATCH.get(), level);
        this.ownerId = owner == null ? null : owner.getUUID();
        this.damagePerSecond = dps;
        this.radius = radius;
        this.lifetime = lifetime;
        this.entityData.set(RADIUS, radius);
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(RADIUS, 1.0F);
    }

    public float radius() {
        // The server reads the field and the client reads the synced copy. Both hold the same
        // value once synced.
        return level().isClientSide ? entityData.get(RADIUS) : radius;
    }

    public void setAnchor(@Nullable Entity anchor) {
        this.anchorId = anchor == null ? null : anchor.getUUID();
    }

    /**
     * This only ever extends the deadline. For example, at tickCount 50 with a lifetime of 80,
     * refresh(40) raises it to 90, while refresh(20) leaves it at 80.
     */
    public void refresh(int ticks) {
        this.lifetime = Math.max(this.lifetime, this.tickCount + ticks);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;

        // The expiry check runs before damage, so no damage is dealt on the tick the patch
        // vanishes. A burst of leaf particles marks its removal.
        if (this.tickCount > this.lifetime || anchorGone(sl)) {
            dev.privera.ability.fx.SpellFx.send(sl, dev.privera.registry.MagicParticleOptions.of(dev.privera.registry.ModParticles.FOLHA, dev.privera.specialty.Specialty.GREEN.color(), 1.0F), getX(), getY() + 0.3, getZ(), 6, radius * 0.5, 0.1, radius * 0.5, 0.0);
            discard();
            return;
        }

        // Dano a cada 20 ticks, ou seja, dano por segundo.
        if (this.tickCount % 20 == 0) {
            // The owner is looked up again on every pulse. If the owner is not loaded, the player
            // target filter below is skipped, and every living entity in range is hurt.
            Entity owner = ownerId == null ? null : sl.getEntity(ownerId);
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().inflate(radius, 1.0, radius))) {
                if (e == owner || !e.isAlive()) continue;
                // Com dono jogador, só fere quem as regras de alvo permitem.
                if (owner instanceof ServerPlayer sp && !dev.privera.ability.TargetRules.canAffectAuto(sp, e)) continue;
                // This is a squared 3D distance check with some slack. With radius 1 the limit is
                // 1.5² + 1 = 3.25, so entities up to about 1.80 blocks from the centre are hit.
                if (e.distanceToSqr(this) > (radius + 0.5) * (radius + 0.5) + 1.0) continue;
                dev.privera.ability.MagicDamage.hurt(e,
                        ModDamageTypes.source(sl, ModDamageTypes.ESPINHOS, this, owner), damagePerSecond);
            }
        }

        if (this.tickCount % 5 == 0) {
            // A flower particle is sent on the damage ticks, every 20 ticks, and a generic magic
            // particle on the other fifth ticks.
            dev.privera.ability.fx.SpellFx.send(sl, dev.privera.registry.MagicParticleOptions.of(this.tickCount % 20 == 0 ? dev.privera.registry.ModParticles.FLOR : dev.privera.registry.ModParticles.MAGIA, dev.privera.specialty.Specialty.GREEN.color(), 0.9F), getX(), getY() + 0.1, getZ(), 2, radius * 0.6, 0.02, radius * 0.6, 0.0);
        }
    }

    private boolean anchorGone(ServerLevel sl) {
        if (anchorId == null) return false;
        Entity anchor = sl.getEntity(anchorId);
        // An anchor that cannot be found in this level, because it is unloaded or removed, counts
        // as gone, just as a dead one does.
        return anchor == null || !anchor.isAlive();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("owner")) ownerId = tag.getUUID("owner");
        if (tag.hasUUID("anchor")) anchorId = tag.getUUID("anchor");
        this.damagePerSecond = tag.getFloat("dps");
        this.radius = tag.getFloat("radius");
        // Keeps the synced copy equal to the loaded radius, so clients see the saved size.
        this.entityData.set(RADIUS, radius);
        this.lifetime = tag.getInt("lifetime");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerId != null) tag.putUUID("owner", ownerId);
        if (anchorId != null) tag.putUUID("anchor", anchorId);
        tag.putFloat("dps", damagePerSecond);
        tag.putFloat("radius", radius);
        tag.putInt("lifetime", lifetime);
    }
}
