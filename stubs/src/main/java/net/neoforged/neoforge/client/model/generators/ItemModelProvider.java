// Host stand-in, not the real ItemModelProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public abstract class ItemModelProvider extends ModelProvider<ItemModelBuilder> {
}
