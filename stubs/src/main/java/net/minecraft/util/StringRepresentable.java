// Host stand-in, not the real StringRepresentable: only what the mod calls, written from its calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
