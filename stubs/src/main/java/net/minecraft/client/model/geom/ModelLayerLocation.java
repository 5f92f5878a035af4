// Host stand-in, not the real ModelLayerLocation: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation getModel, String getLayer) {
    @Override
    public String toString() {
        return getModel + "#" + getLayer;
    }
}
