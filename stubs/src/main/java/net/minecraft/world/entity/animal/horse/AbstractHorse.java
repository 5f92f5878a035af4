// Host stand-in, not the real AbstractHorse: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal.horse;

public abstract class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
}
