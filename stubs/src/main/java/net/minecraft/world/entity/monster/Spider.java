// Host stand-in, not the real Spider: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Spider extends Monster {
}
