// Host stand-in, not the real BakedModel: only what the mod calls, written from its calls.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** A model the client found for an item or block state: the file it came from. */
public interface BakedModel {
    ResourceLocation location();
}
