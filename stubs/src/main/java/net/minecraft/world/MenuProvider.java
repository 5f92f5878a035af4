// Host stand-in, not the real MenuProvider: only what the mod calls, written from its calls.
package net.minecraft.world;

public interface MenuProvider {
}
