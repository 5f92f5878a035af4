// Host stand-in, not the real EntityType: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    // Minimal member the items part calls (the entity helper owns EntityType).
    public T create(net.minecraft.world.level.Level level) { return null; }

    public static class Builder<T extends Entity> {
    }
}
