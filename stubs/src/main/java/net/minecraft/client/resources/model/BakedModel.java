// Host stand-in, not the real BakedModel: only what the mod calls, written from its calls.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
