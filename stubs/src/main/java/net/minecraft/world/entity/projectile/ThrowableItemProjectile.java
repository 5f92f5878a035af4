// Host stand-in, not the real ThrowableItemProjectile: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
}
