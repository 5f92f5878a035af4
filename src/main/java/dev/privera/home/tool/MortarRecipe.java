/*
 * A data-driven recipe that maps one ingredient to a result stack, tested against a single-item
 * input. The record's two components are read and written the same way by the map codec and the
 * network stream codec. The nested Serializer hands both codecs to the recipe system, and
 * getSerializer and getType tie each recipe to the registered mortar serializer and type.
 */
package dev.privera.home.tool;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.home.HomeRecipeTypes;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * <p>One item in the mortar, ground over the configured number of turns, gives the result (its
 * count is the yield).</p>
 */
public record MortarRecipe(Ingredient input, ItemStack result) implements Recipe<SingleRecipeInput> {

    /**
     * The input must be a non-empty ingredient, while the result uses the optional codec, so an
     * empty result still parses.
     */
    public static final MapCodec<MortarRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("input").forGetter(MortarRecipe::input),
            ItemStack.OPTIONAL_CODEC.fieldOf("result").forGetter(MortarRecipe::result)
    ).apply(i, MortarRecipe::new));

    /**
     * The field order must match the record constructor's (input, result), since composite passes
     * the decoded values to MortarRecipe::new in that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MortarRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Ingredient.CONTENTS_STREAM_CODEC, MortarRecipe::input,
                    ItemStack.OPTIONAL_STREAM_CODEC, MortarRecipe::result,
                    MortarRecipe::new);

    /**
     * Only the one input item is tested; its count plays no part in matching.
     */
    @Override public boolean matches(SingleRecipeInput in, Level level) { return input.test(in.item()); }
    /**
     * A copy, so the caller can change or use up the output without altering the stored result; a
     * result with count 3 yields 3 items.
     */
    @Override public ItemStack assemble(SingleRecipeInput in, HolderLookup.Provider registries) { return result.copy(); }
    /**
     * No crafting grid is involved, so any size is accepted.
     */
    @Override public boolean canCraftInDimensions(int width, int height) { return true; }
    /**
     * Returns the stored stack itself, not a copy, so callers must not change it.
     */
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    /** Kept out of the recipe book, like the other home recipes. */
    @Override public boolean isSpecial() { return true; }

    @Override public RecipeSerializer<?> getSerializer() { return HomeRecipeTypes.MORTAR_SERIALIZER.get(); }
    @Override public RecipeType<?> getType() { return HomeRecipeTypes.MORTAR.get(); }

    public static class Serializer implements RecipeSerializer<MortarRecipe> {
        @Override public MapCodec<MortarRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, MortarRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
