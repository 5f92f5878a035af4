// Host stand-in, not the real EntityTypeTagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

public abstract class EntityTypeTagsProvider extends IntrinsicHolderTagsProvider<net.minecraft.world.entity.EntityType<?>> {
}
