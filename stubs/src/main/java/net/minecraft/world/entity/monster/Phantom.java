// Host stand-in, not the real Phantom: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Phantom extends net.minecraft.world.entity.FlyingMob implements Enemy {
}
