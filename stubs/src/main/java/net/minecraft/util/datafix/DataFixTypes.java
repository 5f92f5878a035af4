// Host stand-in, not the real DataFixTypes: only what the mod calls, written from its calls.
// Data fixing is not modelled; the mod passes no type.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
