// Host stand-in, not the real NeutralMob: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public interface NeutralMob {
}
