// Host stand-in, not the real PackOutput: only what the mod calls, written from its calls.
package net.minecraft.data;

public class PackOutput {
    public static enum Target {
    }
}
