// Host stand-in, not the real FlyingMob: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class FlyingMob extends Mob {
}
