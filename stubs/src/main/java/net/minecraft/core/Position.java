// Host stand-in, not the real Position: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
