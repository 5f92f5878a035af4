// Host stand-in, not the real Brain: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** A living entity's memories; the stand-in's mobs run on goals, so little is ever remembered. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public <U> void eraseMemory(MemoryModuleType<U> type) {
        memories.remove(type);
    }
}
