// Host stand-in, not the real ProfilerFiller: only what the mod calls, written from its calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
