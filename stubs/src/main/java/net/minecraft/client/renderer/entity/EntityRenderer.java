// Host stand-in, not the real EntityRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
}
