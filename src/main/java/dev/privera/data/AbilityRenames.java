package dev.privera.data;

import dev.privera.Privera;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Migração de ids renomeados: ids antigos → novos.
 */
public final class AbilityRenames {

    /**
     * Each rename is applied in one step only, so an old id that maps to a renamed id is not
     * followed any further.
     */
    private static final Map<ResourceLocation, ResourceLocation> RENAMED = Map.of(
        Privera.id("visao_de_estruturas"), Privera.id("pressentir"),
        Privera.id("destilar"), Privera.id("frasco_de_breu"),
        Privera.id("moldar_terra"), Privera.id("flor_da_vida"));

    private AbilityRenames() {}

    /** Id novo se o antigo foi renomeado; senão, o próprio id. */
    public static ResourceLocation migrate(ResourceLocation id) {
        // A null id is passed through unchanged instead of failing the map lookup.
        if (id == null) return null;
        return RENAMED.getOrDefault(id, id);
    }
}
