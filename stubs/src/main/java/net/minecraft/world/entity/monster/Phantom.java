// Host stand-in, not the real Phantom: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Phantom extends net.minecraft.world.entity.FlyingMob implements Enemy {
    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.xpReward = 5;
    }
}
