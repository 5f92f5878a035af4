// Host stand-in, not the real VanillaRegistries: the vanilla data pack registries data generation works against.
package net.minecraft.data.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.Structures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;

/** The built-in registries plus vanilla's data pack registries, filled by their bootstraps with the entries the stand-in has. */
public final class VanillaRegistries {
    private static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
            .add(Registries.DAMAGE_TYPE, DamageTypes::bootstrap)
            .add(Registries.ENCHANTMENT, Enchantments::bootstrap)
            .add(Registries.BIOME, VanillaRegistries::biomes)
            .add(Registries.STRUCTURE, Structures::bootstrap);

    private VanillaRegistries() {
    }

    public static HolderLookup.Provider createLookup() {
        return BUILDER.build(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
    }

    /** Every biome key of Biomes, as a plain temperate biome (terrain is not generated); the server's bootstrap too. */
    @SuppressWarnings("unchecked")
    public static void biomes(BootstrapContext<Biome> context) {
        for (Field field : Biomes.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != ResourceKey.class) continue;
            try {
                context.register((ResourceKey<Biome>) field.get(null), new Biome.BiomeBuilder()
                        .temperature(0.8F).downfall(0.4F)
                        .specialEffects(new BiomeSpecialEffects.Builder().fogColor(0xC0D8FF).waterColor(0x3F76E4)
                                .waterFogColor(0x050533).skyColor(0x78A7FF).build())
                        .mobSpawnSettings(MobSpawnSettings.EMPTY)
                        .generationSettings(new BiomeGenerationSettings.PlainBuilder().build())
                        .build());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
