// Host stand-in, not the real ModelBuilder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
}
