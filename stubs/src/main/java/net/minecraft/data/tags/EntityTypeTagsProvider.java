// Host stand-in, not the real EntityTypeTagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class EntityTypeTagsProvider extends IntrinsicHolderTagsProvider<EntityType<?>> {
    public EntityTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                                  ExistingFileHelper existingFileHelper) {
        // Vanilla keys each entity type by its built-in holder; this stub looks it up in the
        // registry.
        super(output, Registries.ENTITY_TYPE, lookupProvider, builtInKey(BuiltInRegistries.ENTITY_TYPE), modId, existingFileHelper);
    }
}
