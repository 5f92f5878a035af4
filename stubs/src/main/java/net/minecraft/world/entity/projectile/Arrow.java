// Host stand-in, not the real Arrow: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public class Arrow extends AbstractArrow {
}
