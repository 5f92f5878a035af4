// Host stand-in, not the real ModelProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements net.minecraft.data.DataProvider {
}
