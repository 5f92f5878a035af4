// Host stand-in, not the real DataFixTypes: saved data is never upgraded here, so no kind is named.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
