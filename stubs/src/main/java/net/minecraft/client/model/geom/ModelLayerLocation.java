// Host stand-in, not the real ModelLayerLocation: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom;

public final class ModelLayerLocation {
}
