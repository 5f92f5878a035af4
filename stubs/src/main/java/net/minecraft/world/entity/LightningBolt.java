// Host stand-in, not the real LightningBolt: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

/** A lightning strike: on its first tick it hurts and ignites what stands within 3 blocks (unless visual only), then fades. */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && !visualOnly && tickCount == 1) {
            for (Entity entity : level().getEntities(this, getBoundingBox().inflate(3.0, 3.0, 3.0), Entity::isAlive)) {
                entity.setRemainingFireTicks(entity.getRemainingFireTicks() + 1);
                if (entity.getRemainingFireTicks() == 0) entity.igniteForSeconds(8.0F);
                entity.hurt(damageSources().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) discard();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
