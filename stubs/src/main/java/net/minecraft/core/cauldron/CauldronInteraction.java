// Host stand-in, not the real CauldronInteraction: only what the mod calls, written from its calls.
package net.minecraft.core.cauldron;

public interface CauldronInteraction {
}
