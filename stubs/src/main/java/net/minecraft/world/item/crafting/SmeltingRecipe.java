// Host stand-in, not the real SmeltingRecipe: a furnace recipe, one ingredient cooked into a result.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The category is a free string here, with "misc" as its default; in the game it is a cooking book
 * category enum value.
 */
public record SmeltingRecipe(String group, String category, Ingredient ingredient, ItemStack result, float experience,
                             int cookingTime) implements Recipe<SingleRecipeInput> {
    @Override public boolean matches(SingleRecipeInput input, Level level) { return ingredient.test(input.item()); }

    @Override public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override public boolean canCraftInDimensions(int width, int height) { return true; }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override public NonNullList<Ingredient> getIngredients() { return NonNullList.withSize(1, ingredient); }

    @Override public String getGroup() { return group; }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMELTING_RECIPE; }

    @Override public RecipeType<?> getType() { return RecipeType.SMELTING; }

    public static class Serializer implements RecipeSerializer<SmeltingRecipe> {
        private static final MapCodec<SmeltingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(SmeltingRecipe::group),
                Codec.STRING.optionalFieldOf("category", "misc").forGetter(SmeltingRecipe::category),
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SmeltingRecipe::ingredient),
                ItemStack.CODEC.fieldOf("result").forGetter(SmeltingRecipe::result),
                Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(SmeltingRecipe::experience),
                Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(SmeltingRecipe::cookingTime)
        ).apply(i, SmeltingRecipe::new));
        private static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, SmeltingRecipe::group, ByteBufCodecs.STRING_UTF8, SmeltingRecipe::category,
                Ingredient.CONTENTS_STREAM_CODEC, SmeltingRecipe::ingredient, ItemStack.STREAM_CODEC, SmeltingRecipe::result,
                ByteBufCodecs.FLOAT, SmeltingRecipe::experience, ByteBufCodecs.VAR_INT, SmeltingRecipe::cookingTime,
                SmeltingRecipe::new);

        @Override public MapCodec<SmeltingRecipe> codec() { return CODEC; }

        @Override public StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
