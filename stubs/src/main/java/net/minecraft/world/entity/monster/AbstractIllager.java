// Host stand-in, not the real AbstractIllager: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public abstract class AbstractIllager extends Monster {
}
