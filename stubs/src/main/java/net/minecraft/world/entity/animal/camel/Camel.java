// Host stand-in, not the real Camel: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal.camel;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Camel extends net.minecraft.world.entity.animal.horse.AbstractHorse {
    public Camel(EntityType<? extends Camel> type, Level level) {
        super(type, level);
    }
}
