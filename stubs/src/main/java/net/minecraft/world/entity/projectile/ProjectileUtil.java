// Host stand-in, not the real ProjectileUtil: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public final class ProjectileUtil {
}
