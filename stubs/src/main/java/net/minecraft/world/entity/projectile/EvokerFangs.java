// Host stand-in, not the real EvokerFangs: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Fangs that snap after their warmup, biting the living they touch for 6 magic damage, then vanish. */
public class EvokerFangs extends Entity implements net.minecraft.world.entity.TraceableEntity {
    private int warmupDelayTicks;
    private boolean sentSpikeEvent;
    private int lifeTicks = 22;
    private LivingEntity owner;
    private UUID ownerUUID;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
        super(type, level);
    }

    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.EVOKER_FANGS, level);
        this.warmupDelayTicks = warmupDelay;
        setOwner(owner);
        setYRot(yRot * (180F / (float) Math.PI));
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Override
    public LivingEntity getOwner() {
        if (owner == null && ownerUUID != null && level() instanceof ServerLevel serverLevel
                && serverLevel.getEntity(ownerUUID) instanceof LivingEntity living) owner = living;
        return owner;
    }

    @Override
    public void tick() {
        super.tick();
        // This stub does nothing on the client, while the game's fangs show particles and their
        // bite there.
        if (level().isClientSide) return;
        if (--warmupDelayTicks < 0) {
            if (warmupDelayTicks == -8) {
                for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.2, 0.0, 0.2), e -> true))
                    dealDamageTo(target);
            }
            if (!sentSpikeEvent) {
                level().broadcastEntityEvent(this, (byte) 4);
                sentSpikeEvent = true;
            }
            if (--lifeTicks < 0) discard();
        }
    }

    private void dealDamageTo(LivingEntity target) {
        LivingEntity owner = getOwner();
        // Only the owner itself is spared here, while the game's fangs also skip the owner's
        // allies and use plain magic damage when there is no owner.
        if (!target.isAlive() || target.isInvulnerable() || target == owner) return;
        target.hurt(damageSources().indirectMagic(this, owner), 6.0F);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        warmupDelayTicks = tag.getInt("Warmup");
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Warmup", warmupDelayTicks);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }
}
