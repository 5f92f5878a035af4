// Host stand-in, not the real AreaEffectCloud: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * A lingering cloud: after its wait it gives its effects, every 5 ticks, to the living within its
 * radius that it has not touched in the last reapplication delay; it grows or shrinks by
 * radiusPerTick and ends after its duration.
 */
public class AreaEffectCloud extends Entity implements TraceableEntity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private float radiusPerTick;
    private LivingEntity owner;
    private UUID ownerUUID;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    /**
     * Defines no synched data, unlike Minecraft, which syncs the radius, the waiting state and the
     * particle so that clients can draw the cloud.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    public void setRadius(float radius) {
        if (!level().isClientSide) this.radius = Math.max(0.0F, Math.min(32.0F, radius));
        refreshDimensions();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return EntityDimensions.scalable(radius * 2.0F, 0.5F);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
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
        if (level().isClientSide) return;
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime) return;
        if (radiusPerTick != 0.0F) {
            float r = radius + radiusPerTick;
            if (r < 0.5F) {
                discard();
                return;
            }
            setRadius(r);
        }
        if (tickCount % 5 != 0) return;
        victims.entrySet().removeIf(entry -> tickCount >= entry.getValue());
        if (effects.isEmpty()) {
            victims.clear();
            return;
        }
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox(), e -> true)) {
            if (victims.containsKey(target)) continue;
            double dx = target.getX() - getX(), dz = target.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius) continue;
            // A touch leaves the radius and duration as they are, unlike Minecraft, where
            // radius-on-use and duration-on-use can shrink or shorten the cloud each time it
            // affects a target.
            victims.put(target, tickCount + reapplicationDelay);
            for (MobEffectInstance effect : effects) {
                if (effect.getEffect().value().isInstantenous())
                    effect.getEffect().value().applyInstantenousEffect(this, getOwner(), target, effect.getAmplifier(), 0.5);
                else target.addEffect(new MobEffectInstance(effect), this);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The reapplication delay is neither saved nor read back here, unlike Minecraft, which
        // keeps it under ReapplicationDelay; in this stub it stays at 20.
        tag.putInt("Age", tickCount);
        tag.putInt("Duration", duration);
        tag.putInt("WaitTime", waitTime);
        tag.putFloat("Radius", radius);
        tag.putFloat("RadiusPerTick", radiusPerTick);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (MobEffectInstance effect : effects) list.add(effect.save());
        tag.put("effects", list);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        tickCount = tag.getInt("Age");
        duration = tag.getInt("Duration");
        waitTime = tag.getInt("WaitTime");
        setRadius(tag.getFloat("Radius"));
        radiusPerTick = tag.getFloat("RadiusPerTick");
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
        effects.clear();
        net.minecraft.nbt.ListTag list = tag.getList("effects", 10);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.load(list.getCompound(i));
            if (effect != null) effects.add(effect);
        }
    }
}
