// Host stand-in, not the real Vex: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Vex extends Monster implements net.minecraft.world.entity.TraceableEntity {
}
