// Host stand-in, not the real Creeper: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A creeper: while its swell direction is up it swells, and at full swell it explodes. */
public class Creeper extends Monster {
    private static final int MAX_SWELL = 30;
    private int swell;
    private int swellDir = -1;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public int getSwellDir() {
        return swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    @Override
    public void tick() {
        if (isAlive()) {
            swell = Math.max(0, swell + swellDir);
            if (swell >= MAX_SWELL) {
                swell = MAX_SWELL;
                if (!level().isClientSide) {
                    dead = true;
                    level().explode(this, getX(), getY(), getZ(), 3.0F, Level.ExplosionInteraction.MOB);
                    discard();
                }
            }
        }
        super.tick();
    }
}
