/*
 * Declares the ritual and cauldron recipe types and their serializers in two deferred registers
 * under the privera namespace, pairing each type with a serializer registered under the same path.
 */
package dev.privera.ritual;

import dev.privera.Privera;
import dev.privera.cauldron.CauldronRecipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mod recipe types and serializers. */
public final class ModRecipes {

    /**
     * Entries are created only once each register is attached to the mod event bus, so the
     * suppliers below must not be read before registration runs.
     */
    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "privera");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "privera");

    /**
     * The type and its serializer share the path ritual, so one recipe id names both.
     */
    public static final Supplier<RecipeType<RitualRecipe>> RITUAL =
            TYPES.register("ritual", () -> RecipeType.simple(Privera.id("ritual")));
    public static final Supplier<RecipeSerializer<RitualRecipe>> RITUAL_SERIALIZER =
            SERIALIZERS.register("ritual", RitualRecipe.Serializer::new);

    /**
     * The cauldron type and serializer share the path caldeirao in the same way.
     */
    public static final Supplier<RecipeType<CauldronRecipe>> CAULDRON =
            TYPES.register("caldeirao", () -> RecipeType.simple(Privera.id("caldeirao")));
    public static final Supplier<RecipeSerializer<CauldronRecipe>> CAULDRON_SERIALIZER =
            SERIALIZERS.register("caldeirao", CauldronRecipe.Serializer::new);

    private ModRecipes() {}
}
