// Host stand-in, not the real Fluid: only what the mod calls, written from its calls (fluids are not modelled).
package net.minecraft.world.level.material;

public abstract class Fluid {
}
