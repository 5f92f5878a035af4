// Host stand-in, not the real ResultSlot: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.event.EventHooks;

/** A crafting output: nothing goes in; taking from it uses up one of each grid item and leaves their remainders. */
public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override public boolean mayPlace(ItemStack stack) { return false; }

    @Override public ItemStack remove(int amount) {
        if (hasItem()) removeCount += Math.min(amount, getItem().getCount());
        return super.remove(amount);
    }

    @Override protected void onQuickCraft(ItemStack stack, int amount) {
        removeCount += amount;
        checkTakeAchievements(stack);
    }

    @Override protected void onSwapCraft(int amount) { removeCount += amount; }

    protected void checkTakeAchievements(ItemStack stack) {
        if (removeCount > 0) {
            stack.onCraftedBy(player.level(), player, removeCount);
            EventHooks.firePlayerCraftingEvent(player, stack, craftSlots);
        }
        // Unlike Minecraft's ResultSlot, this does not award the recipe held by the result
        // container to the player. It only fires the crafted hooks.
        removeCount = 0;
    }

    @Override public void onTake(Player player, ItemStack stack) {
        checkTakeAchievements(stack);
        CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
        CraftingInput input = positioned.input();
        NonNullList<ItemStack> remaining = player.level().getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, player.level());
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                int slot = x + positioned.left() + (y + positioned.top()) * craftSlots.getWidth();
                ItemStack there = craftSlots.getItem(slot);
                ItemStack left = remaining.get(x + y * input.width());
                if (!there.isEmpty()) {
                    craftSlots.removeItem(slot, 1);
                    there = craftSlots.getItem(slot);
                }
                if (left.isEmpty() || left == there) continue;
                if (there.isEmpty()) craftSlots.setItem(slot, left);
                else if (ItemStack.isSameItemSameComponents(there, left)) {
                    left.grow(there.getCount());
                    craftSlots.setItem(slot, left);
                } else if (!player.getInventory().add(left)) player.drop(left, false);
            }
        }
    }
}
