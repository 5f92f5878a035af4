// Host stand-in, not the real LayerDefinition: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
