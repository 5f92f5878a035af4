// Host stand-in, not the real ShapelessRecipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe that takes its ingredients anywhere in the grid, one item per ingredient. */
public class ShapelessRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    /** As many items as ingredients, and each item given to a different ingredient that accepts it. */
    @Override public boolean matches(CraftingInput input, Level level) {
        if (input.ingredientCount() != ingredients.size()) return false;
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack s : input.items()) if (!s.isEmpty()) items.add(s);
        return assign(items, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> items, int at, boolean[] used) {
        if (at == items.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).test(items.get(at))) continue;
            used[i] = true;
            if (assign(items, at + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override public boolean canCraftInDimensions(int width, int height) { return width * height >= ingredients.size(); }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override public String getGroup() { return group; }

    @Override public CraftingBookCategory category() { return category; }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }

    /**
     * Only an empty list is rejected here, whereas the game's codec also rejects more ingredients
     * than fit in the crafting grid, which is nine by default.
     */
    private static DataResult<NonNullList<Ingredient>> ingredients(List<Ingredient> list) {
        if (list.isEmpty()) return DataResult.error(() -> "No ingredients for shapeless recipe");
        NonNullList<Ingredient> out = NonNullList.create();
        out.addAll(list);
        return DataResult.success(out);
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        private static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").flatXmap(ShapelessRecipe::ingredients,
                        (NonNullList<Ingredient> l) -> DataResult.<List<Ingredient>>success(l)).forGetter(r -> r.ingredients)
        ).apply(i, ShapelessRecipe::new));
        private static final StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, r -> r.group,
                ByteBufCodecs.VAR_INT.map(i -> CraftingBookCategory.values()[i], Enum::ordinal), r -> r.category,
                ItemStack.STREAM_CODEC, r -> r.result,
                Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list())
                        .map(l -> ingredients(l).getOrThrow(), (NonNullList<Ingredient> l) -> (List<Ingredient>) l), r -> r.ingredients,
                ShapelessRecipe::new);

        @Override public MapCodec<ShapelessRecipe> codec() { return CODEC; }

        @Override public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
