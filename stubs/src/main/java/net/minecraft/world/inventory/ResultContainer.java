// Host stand-in, not the real ResultContainer: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/** The one-slot output of a crafting menu, remembering which recipe made it. */
public class ResultContainer implements net.minecraft.world.Container {
    private final NonNullList<ItemStack> itemStacks = NonNullList.withSize(1, ItemStack.EMPTY);
    @Nullable private RecipeHolder<?> recipeUsed;

    @Override public int getContainerSize() { return 1; }

    @Override public boolean isEmpty() { return itemStacks.get(0).isEmpty(); }

    @Override public ItemStack getItem(int slot) { return itemStacks.get(0); }

    /** Taking from the result takes it all. */
    @Override public ItemStack removeItem(int slot, int count) { return removeItemNoUpdate(0); }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack out = itemStacks.get(0);
        itemStacks.set(0, ItemStack.EMPTY);
        return out;
    }

    @Override public void setItem(int slot, ItemStack stack) { itemStacks.set(0, stack); }

    @Override public void setChanged() {}

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() { itemStacks.clear(); }

    public void setRecipeUsed(@Nullable RecipeHolder<?> recipe) { recipeUsed = recipe; }

    @Nullable public RecipeHolder<?> getRecipeUsed() { return recipeUsed; }

    /** Records the recipe for this player; true if the player may use it (the stand-in has no limited crafting). */
    public boolean setRecipeUsed(Level level, ServerPlayer player, RecipeHolder<?> recipe) {
        setRecipeUsed(recipe);
        return true;
    }
}
