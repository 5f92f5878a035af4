// Host stand-in, not the real InactiveProfiler: the profiler that records nothing (profiling is not modelled).
package net.minecraft.util.profiling;

public enum InactiveProfiler implements ProfilerFiller {
    INSTANCE
}
