// Host stand-in, not the real MapDecorationType: only what the mod calls, written from its calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceLocation;

/** A kind of mark on a map, named by its sprite. */
public record MapDecorationType(ResourceLocation assetId) {
}
