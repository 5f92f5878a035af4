// Host stand-in, not the real MemoryModuleType: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
}
