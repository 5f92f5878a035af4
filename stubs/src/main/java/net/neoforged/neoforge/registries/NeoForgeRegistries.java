// Host stand-in, not the real NeoForgeRegistries: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.conditions.ModLoadedCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;

public final class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.register(new MappedRegistry<>(Keys.ATTACHMENT_TYPES));
    public static final Registry<MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = BuiltInRegistries.register(new MappedRegistry<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = BuiltInRegistries.register(new MappedRegistry<>(Keys.CONDITION_CODECS));
    public static final Registry<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = BuiltInRegistries.register(new MappedRegistry<>(Keys.BIOME_MODIFIER_SERIALIZERS));

    static {
        // This stub registers only mod_loaded, add_features and add_spawns, unlike NeoForge, which
        // also registers other conditions such as and, or, not and tag_empty, and biome modifiers
        // such as remove_features and remove_spawns.
        Registry.register(CONDITION_SERIALIZERS, "neoforge:mod_loaded", ModLoadedCondition.CODEC);
        Registry.register(BIOME_MODIFIER_SERIALIZERS, "neoforge:add_features", BiomeModifiers.AddFeaturesBiomeModifier.CODEC);
        Registry.register(BIOME_MODIFIER_SERIALIZERS, "neoforge:add_spawns", BiomeModifiers.AddSpawnsBiomeModifier.CODEC);
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = key("global_loot_modifier_serializers");
        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS = key("condition_codecs");
        public static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS = key("biome_modifier_serializers");
        /** A data pack registry. */
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS = key("biome_modifier");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
        }
    }
}
