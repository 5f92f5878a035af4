// Host stand-in, not the real Horse: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal.horse;

public class Horse extends AbstractHorse {
}
