// Host stand-in, not the real IntProvider: only what the mod calls, written from its calls.
package net.minecraft.util.valueproviders;

public abstract class IntProvider {
}
