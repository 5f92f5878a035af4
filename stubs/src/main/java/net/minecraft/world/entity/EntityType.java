// Host stand-in, not the real EntityType: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static class Builder<T extends Entity> {
    }
}
