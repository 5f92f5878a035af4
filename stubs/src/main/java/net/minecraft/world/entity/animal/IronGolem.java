// Host stand-in, not the real IronGolem: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal;

public class IronGolem extends net.minecraft.world.entity.PathfinderMob implements net.minecraft.world.entity.NeutralMob {
}
