// Host stand-in, not the real DataProvider: only what the mod calls, written from its calls.
package net.minecraft.data;

public interface DataProvider {
}
