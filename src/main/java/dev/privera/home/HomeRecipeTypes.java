/*
 * Registers three recipe types and their serializers in paired registers, and offers lookups that
 * read a level's recipe manager using a single item stack as input. Each recipe kind uses the same
 * path ("varal", "pilao" or "cha") for its type and its serializer, so a recipe's type and its
 * serializer line up by id. The suppliers resolve only after HomeRegistry.register has attached
 * both registers and the registry events have fired. find and all are plain pass-throughs that
 * guard against a missing level.
 */
package dev.privera.home;

import dev.privera.Privera;
import dev.privera.home.decor.DryingRecipe;
import dev.privera.home.decor.TeaRecipe;
import dev.privera.home.tool.MortarRecipe;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Tipos de receita da casa, com helpers de busca por entrada única. */
public final class HomeRecipeTypes {

    /**
     * Both registers use the "privera" namespace. They take no effect until HomeRegistry.register
     * hands them to the mod bus.
     */
    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "privera");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "privera");

    /**
     * RecipeType.simple builds a type with no matching logic of its own; matching against a
     * SingleRecipeInput is left to DryingRecipe, MortarRecipe and TeaRecipe.
     */
    public static final Supplier<RecipeType<DryingRecipe>> DRYING =
            TYPES.register("varal", () -> RecipeType.simple(Privera.id("varal")));
    public static final Supplier<RecipeType<MortarRecipe>> MORTAR =
            TYPES.register("pilao", () -> RecipeType.simple(Privera.id("pilao")));
    public static final Supplier<RecipeType<TeaRecipe>> TEA =
            TYPES.register("cha", () -> RecipeType.simple(Privera.id("cha")));

    /**
     * The constructor references are called by the register when registration runs, not when this
     * class loads.
     */
    public static final Supplier<RecipeSerializer<DryingRecipe>> DRYING_SERIALIZER =
            SERIALIZERS.register("varal", DryingRecipe.Serializer::new);
    public static final Supplier<RecipeSerializer<MortarRecipe>> MORTAR_SERIALIZER =
            SERIALIZERS.register("pilao", MortarRecipe.Serializer::new);
    public static final Supplier<RecipeSerializer<TeaRecipe>> TEA_SERIALIZER =
            SERIALIZERS.register("cha", TeaRecipe.Serializer::new);

    private HomeRecipeTypes() {}

    /** Primeira receita cuja entrada casa com o item (vazio se nada). */
    public static <R extends Recipe<SingleRecipeInput>> Optional<RecipeHolder<R>> find(
            Level level, RecipeType<R> type, ItemStack stack) {
        // A null level gives an empty result instead of throwing. An empty stack also returns
        // early, so the recipe manager is never asked about air. A null stack is not guarded and
        // would fail here.
        if (level == null || stack.isEmpty()) return Optional.empty();
        // The stack is wrapped in a SingleRecipeInput because every recipe type here is bound to
        // that input shape.
        return level.getRecipeManager().getRecipeFor(type, new SingleRecipeInput(stack), level);
    }

    /** Todas as receitas de um tipo. */
    public static <R extends Recipe<SingleRecipeInput>> List<RecipeHolder<R>> all(
            Level level, RecipeType<R> type) {
        // Without a level this returns an immutable empty list; otherwise it returns whatever list
        // the recipe manager gives for the type.
        return level == null ? List.of() : level.getRecipeManager().getAllRecipesFor(type);
    }
}
