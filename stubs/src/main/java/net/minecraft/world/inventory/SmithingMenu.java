// Host stand-in, not the real SmithingMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The smithing table: 0 template, 1 base, 2 addition, 3 the result of the first matching smithing recipe. */
public class SmithingMenu extends ItemCombinerMenu {
    private final Level level;
    @Nullable private RecipeHolder<SmithingRecipe> selectedRecipe;

    public SmithingMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, containerId, inventory, access, 3);
        this.level = inventory.player.level();
    }

    private SmithingRecipeInput input() {
        return new SmithingRecipeInput(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2));
    }

    @Override public void createResult() {
        SmithingRecipeInput input = input();
        List<RecipeHolder<SmithingRecipe>> matches = level.getRecipeManager().getRecipesFor(RecipeType.SMITHING, input, level);
        ItemStack out = ItemStack.EMPTY;
        selectedRecipe = null;
        if (!matches.isEmpty()) {
            RecipeHolder<SmithingRecipe> recipe = matches.get(0);
            ItemStack made = recipe.value().assemble(input, level.registryAccess());
            // This stub accepts any non-empty result. Minecraft instead checks that the made item
            // is enabled by the level's feature flags, and it leaves the previous recipe and
            // result in place when that check fails.
            if (!made.isEmpty()) {
                selectedRecipe = recipe;
                resultSlots.setRecipeUsed(recipe);
                out = made;
            }
        }
        resultSlots.setItem(0, out);
    }

    @Override protected boolean mayPickup(Player player, boolean hasStack) {
        return selectedRecipe != null && selectedRecipe.value().matches(input(), level);
    }

    /** Taking the result uses up one of each input. */
    @Override protected void onTake(Player player, ItemStack stack) {
        // Unlike Minecraft's smithing table, this stub does not award the used recipe to the
        // player or play the smithing sound at the block when the result is taken.
        stack.onCraftedBy(player.level(), player, stack.getCount());
        for (int i = 0; i < 3; i++) {
            ItemStack in = inputSlots.getItem(i);
            if (!in.isEmpty()) {
                in.shrink(1);
                inputSlots.setItem(i, in);
            }
        }
    }

    @Override protected boolean isValidBlock(BlockState state) { return state.is(Blocks.SMITHING_TABLE); }

    @Override protected int getSlotToQuickMoveTo(ItemStack stack) {
        if (selectedRecipe == null) {
            for (RecipeHolder<SmithingRecipe> r : level.getRecipeManager().getAllRecipesFor(RecipeType.SMITHING)) {
                int slot = slotFor(r.value(), stack);
                if (slot >= 0) return slot;
            }
            return -1;
        }
        return slotFor(selectedRecipe.value(), stack);
    }

    private static int slotFor(SmithingRecipe recipe, ItemStack stack) {
        if (recipe.isTemplateIngredient(stack)) return 0;
        if (recipe.isBaseIngredient(stack)) return 1;
        return recipe.isAdditionIngredient(stack) ? 2 : -1;
    }
}
