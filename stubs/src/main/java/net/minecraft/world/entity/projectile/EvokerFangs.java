// Host stand-in, not the real EvokerFangs: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public class EvokerFangs extends net.minecraft.world.entity.Entity implements net.minecraft.world.entity.TraceableEntity {
}
