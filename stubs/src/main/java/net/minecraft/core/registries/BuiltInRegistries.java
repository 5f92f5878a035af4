// Host stand-in, not the real BuiltInRegistries: the game's code registries, filled by the vanilla holder
// classes' static initializers (Items, Blocks, ...) and by the mods on RegisterEvent.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;

/**
 * Only the registries listed here exist in this stub, while vanilla's BuiltInRegistries also holds
 * many others, such as VILLAGER_PROFESSION and FEATURE.
 */
public class BuiltInRegistries {
    public static final WritableRegistry<WritableRegistry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Registry.ROOT_REGISTRY_NAME));

    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = register(new MappedRegistry<>(Registries.ARMOR_MATERIAL));
    public static final Registry<Attribute> ATTRIBUTE = register(new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final DefaultedRegistry<Block> BLOCK = register(new DefaultedMappedRegistry<>("air", Registries.BLOCK));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = register(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = register(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = register(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final Registry<DataComponentType<?>> ENCHANTMENT_EFFECT_COMPONENT_TYPE =
            register(new MappedRegistry<>(Registries.ENCHANTMENT_EFFECT_COMPONENT_TYPE));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = register(new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE));
    public static final DefaultedRegistry<Fluid> FLUID = register(new DefaultedMappedRegistry<>("empty", Registries.FLUID));
    public static final Registry<GameEvent> GAME_EVENT = register(new MappedRegistry<>(Registries.GAME_EVENT));
    public static final DefaultedRegistry<Item> ITEM = register(new DefaultedMappedRegistry<>("air", Registries.ITEM));
    public static final Registry<MenuType<?>> MENU = register(new MappedRegistry<>(Registries.MENU));
    public static final Registry<MobEffect> MOB_EFFECT = register(new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = register(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    public static final Registry<Potion> POTION = register(new MappedRegistry<>(Registries.POTION));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = register(new MappedRegistry<>(Registries.RECIPE_SERIALIZER));
    public static final Registry<RecipeType<?>> RECIPE_TYPE = register(new MappedRegistry<>(Registries.RECIPE_TYPE));
    public static final Registry<SoundEvent> SOUND_EVENT = register(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = register(new MappedRegistry<>(Registries.STRUCTURE_PIECE));
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = register(new MappedRegistry<>(Registries.STRUCTURE_TYPE));

    /** Adds a registry to the root registry (NeoForge's new registries come in here too). */
    public static <T, R extends WritableRegistry<T>> R register(R registry) {
        REGISTRY.register(ResourceKey.create(REGISTRY.key(), registry.key().location()), registry);
        return registry;
    }

    /** The code registry with that key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> WritableRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (WritableRegistry<T>) REGISTRY.get(key.location());
    }
}
