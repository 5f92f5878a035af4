// Host stand-in, not the real EntityRendererProvider: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    public class Context {
    }
}
