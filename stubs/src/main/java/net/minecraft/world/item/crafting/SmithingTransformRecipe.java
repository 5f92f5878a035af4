// Host stand-in, not the real SmithingTransformRecipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Template + base + addition make the result, which keeps the base's own data (damage, enchantments...). */
public class SmithingTransformRecipe implements SmithingRecipe {
    final Ingredient template;
    final Ingredient base;
    final Ingredient addition;
    final ItemStack result;

    public SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override public boolean matches(SmithingRecipeInput input, Level level) {
        return template.test(input.template()) && base.test(input.base()) && addition.test(input.addition());
    }

    @Override public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        ItemStack out = input.base().transmuteCopy(result.getItem(), result.getCount());
        out.applyComponents(result.getComponentsPatch());
        return out;
    }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override public boolean isTemplateIngredient(ItemStack stack) { return template.test(stack); }

    @Override public boolean isBaseIngredient(ItemStack stack) { return base.test(stack); }

    @Override public boolean isAdditionIngredient(ItemStack stack) { return addition.test(stack); }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMITHING_TRANSFORM; }

    public static class Serializer implements RecipeSerializer<SmithingTransformRecipe> {
        private static final MapCodec<SmithingTransformRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Ingredient.CODEC.fieldOf("template").forGetter(r -> r.template),
                Ingredient.CODEC.fieldOf("base").forGetter(r -> r.base),
                Ingredient.CODEC.fieldOf("addition").forGetter(r -> r.addition),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)
        ).apply(i, SmithingTransformRecipe::new));
        private static final StreamCodec<RegistryFriendlyByteBuf, SmithingTransformRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, r -> r.template,
                Ingredient.CONTENTS_STREAM_CODEC, r -> r.base,
                Ingredient.CONTENTS_STREAM_CODEC, r -> r.addition,
                ItemStack.STREAM_CODEC, r -> r.result,
                SmithingTransformRecipe::new);

        @Override public MapCodec<SmithingTransformRecipe> codec() { return CODEC; }

        @Override public StreamCodec<RegistryFriendlyByteBuf, SmithingTransformRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
