// Host stand-in, not the real ModelFile: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public abstract class ModelFile {
    public static class UncheckedModelFile extends ModelFile {
    }
}
