// Host stand-in, not the real AbstractArrow: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public abstract class AbstractArrow extends Projectile {
}
