// Host stand-in, not the real AreaEffectCloud: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public class AreaEffectCloud extends Entity implements TraceableEntity {
}
