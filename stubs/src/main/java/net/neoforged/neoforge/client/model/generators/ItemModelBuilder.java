// Host stand-in, not the real ItemModelBuilder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.model.generators;

public class ItemModelBuilder extends ModelBuilder<ItemModelBuilder> {
}
