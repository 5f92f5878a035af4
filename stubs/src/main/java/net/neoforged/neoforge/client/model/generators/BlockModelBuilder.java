// Host stand-in, not the real BlockModelBuilder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public class BlockModelBuilder extends ModelBuilder<BlockModelBuilder> {
}
