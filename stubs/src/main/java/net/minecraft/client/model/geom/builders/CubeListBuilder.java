// Host stand-in, not the real CubeListBuilder: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
}
