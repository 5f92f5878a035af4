// Host stand-in, not the real DataGenerator: only what the mod calls, written from its calls.
package net.minecraft.data;

public class DataGenerator {
}
