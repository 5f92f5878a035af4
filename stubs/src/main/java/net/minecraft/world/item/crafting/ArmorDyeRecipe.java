// Host stand-in, not the real ArmorDyeRecipe: dyeing one item of the minecraft:dyeable tag with dyes in the grid.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;

public record ArmorDyeRecipe(CraftingBookCategory category) implements CraftingRecipe {
    /** The dyeable item, or EMPTY unless the grid holds exactly one of it and at least one dye. */
    private static ItemStack dyed(CraftingInput input) {
        ItemStack item = ItemStack.EMPTY;
        List<DyeItem> dyes = new ArrayList<>();
        for (ItemStack s : input.items()) {
            if (s.isEmpty()) continue;
            // The dye check runs first here, so a dye that a data pack adds to the dyeable tag
            // counts as a dye, while Minecraft tests the tag first and takes such a stack as the
            // item to dye.
            if (s.getItem() instanceof DyeItem dye) dyes.add(dye);
            else if (s.is(ItemTags.DYEABLE) && item.isEmpty()) item = s;
            else return ItemStack.EMPTY;
        }
        return item.isEmpty() || dyes.isEmpty() ? ItemStack.EMPTY : DyedItemColor.applyDyes(item, dyes);
    }

    @Override public boolean matches(CraftingInput input, Level level) { return !dyed(input).isEmpty(); }

    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return dyed(input); }

    @Override public boolean canCraftInDimensions(int width, int height) { return width * height >= 2; }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    @Override public boolean isSpecial() { return true; }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.ARMOR_DYE; }

    public static class Serializer implements RecipeSerializer<ArmorDyeRecipe> {
        private static final MapCodec<ArmorDyeRecipe> CODEC = CraftingBookCategory.CODEC
                .optionalFieldOf("category", CraftingBookCategory.MISC).xmap(ArmorDyeRecipe::new, ArmorDyeRecipe::category);
        private static final StreamCodec<RegistryFriendlyByteBuf, ArmorDyeRecipe> STREAM_CODEC = ByteBufCodecs.VAR_INT
                .<RegistryFriendlyByteBuf>cast().map(i -> new ArmorDyeRecipe(CraftingBookCategory.values()[i]), r -> r.category().ordinal());

        @Override public MapCodec<ArmorDyeRecipe> codec() { return CODEC; }

        @Override public StreamCodec<RegistryFriendlyByteBuf, ArmorDyeRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
