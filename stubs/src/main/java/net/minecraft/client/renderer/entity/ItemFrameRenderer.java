// Host stand-in, not the real ItemFrameRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

public class ItemFrameRenderer<T extends net.minecraft.world.entity.decoration.ItemFrame> extends EntityRenderer<T> {
}
