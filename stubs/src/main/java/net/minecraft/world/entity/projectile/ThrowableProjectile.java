// Host stand-in, not the real ThrowableProjectile: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public abstract class ThrowableProjectile extends Projectile {
}
