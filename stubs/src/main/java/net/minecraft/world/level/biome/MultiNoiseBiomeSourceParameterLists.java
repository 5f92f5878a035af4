// Host stand-in, not the real MultiNoiseBiomeSourceParameterLists: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MultiNoiseBiomeSourceParameterLists {
    public static final ResourceKey<MultiNoiseBiomeSourceParameterList> OVERWORLD =
            ResourceKey.create(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST, ResourceLocation.withDefaultNamespace("overworld"));

    /** The overworld's list: every biome of Biomes (all of them overworld biomes). Added by the server helper for the server's data. */
    @SuppressWarnings("unchecked")
    public static void bootstrap(net.minecraft.data.worldgen.BootstrapContext<MultiNoiseBiomeSourceParameterList> context) {
        net.minecraft.core.HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        java.util.List<net.minecraft.core.Holder<Biome>> all = new java.util.ArrayList<>();
        for (java.lang.reflect.Field field : Biomes.class.getFields()) {
            if (field.getType() != ResourceKey.class) continue;
            try {
                all.add(biomes.getOrThrow((ResourceKey<Biome>) field.get(null)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        context.register(OVERWORLD, new MultiNoiseBiomeSourceParameterList(all));
    }
}
