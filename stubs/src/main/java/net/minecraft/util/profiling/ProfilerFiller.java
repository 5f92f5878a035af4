// Host stand-in, not the real ProfilerFiller: only what the mod calls, written from its calls.
package net.minecraft.util.profiling;

/** Named sections of work, pushed and popped; the stand-in measures nothing (see InactiveProfiler). */
public interface ProfilerFiller {
    void push(String name);
    void pop();

    default void popPush(String name) { pop(); push(name); }
}
