// Host stand-in, not the real SimpleMenuProvider: only what the mod calls, written from its calls.
package net.minecraft.world;

public final class SimpleMenuProvider implements MenuProvider {
}
