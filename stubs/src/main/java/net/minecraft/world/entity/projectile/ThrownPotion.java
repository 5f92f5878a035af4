// Host stand-in, not the real ThrownPotion: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

public class ThrownPotion extends ThrowableItemProjectile {
}
