/*
 * Defines a recipe that matches one hung item against an ingredient and yields a copy of a fixed
 * result, carrying a tick count. The map codec reads and writes the input, result and ticks fields
 * by name from data. The stream codec sends the same three values over the network in the order
 * the record's constructor takes them.
 */
package dev.privera.home.decor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.home.HomeRecipeTypes;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * <p>One item hung on the drying rack turns into the result after {@code ticks} dry ticks.</p>
 */
public record DryingRecipe(Ingredient input, ItemStack result, int ticks) implements Recipe<SingleRecipeInput> {

    /**
     * The input must be a non-empty ingredient, while the result uses the optional codec, so an
     * empty result stack still decodes.
     */
    public static final MapCodec<DryingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("input").forGetter(DryingRecipe::input),
            ItemStack.OPTIONAL_CODEC.fieldOf("result").forGetter(DryingRecipe::result),
            Codec.INT.fieldOf("ticks").forGetter(DryingRecipe::ticks)
    ).apply(i, DryingRecipe::new));

    /**
     * The composite's pairs follow the constructor order input, result, ticks, with ticks sent as
     * a var-int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DryingRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Ingredient.CONTENTS_STREAM_CODEC, DryingRecipe::input,
                    ItemStack.OPTIONAL_STREAM_CODEC, DryingRecipe::result,
                    ByteBufCodecs.VAR_INT, DryingRecipe::ticks,
                    DryingRecipe::new);

    /** Only the hung item is tested. */
    @Override public boolean matches(SingleRecipeInput in, Level level) { return input.test(in.item()); }
    /** The rack turns the hung item itself; a copy of the result is what comes out. */
    @Override public ItemStack assemble(SingleRecipeInput in, HolderLookup.Provider registries) { return result.copy(); }
    /**
     * A single-item input fits any grid, so the size is not checked.
     */
    @Override public boolean canCraftInDimensions(int width, int height) { return true; }
    /**
     * Returns the stored stack itself, not a copy as assemble does, so callers must not change it.
     */
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    /** Kept out of the recipe book, like the other home recipes. */
    @Override public boolean isSpecial() { return true; }

    @Override public RecipeSerializer<?> getSerializer() { return HomeRecipeTypes.DRYING_SERIALIZER.get(); }
    @Override public RecipeType<?> getType() { return HomeRecipeTypes.DRYING.get(); }

    /**
     * Hands the two codecs to the recipe serializer registry.
     */
    public static class Serializer implements RecipeSerializer<DryingRecipe> {
        @Override public MapCodec<DryingRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, DryingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
