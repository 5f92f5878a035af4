// Host stand-in, not the real CraftingMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The crafting table: slot 0 the result, 1-9 the 3x3 grid, 10-36 the inventory, 37-45 the hotbar.
 * The result follows the grid: the first crafting recipe that matches it.
 */
public class CraftingMenu extends AbstractContainerMenu {
    private static final int RESULT = 0, GRID_END = 10, INV_START = 10, HOTBAR_START = 37, END = 46;

    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId);
        this.access = access;
        this.player = inventory.player;
        addSlot(new ResultSlot(inventory.player, craftSlots, resultSlots, 0, 124, 35));
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 3; x++) addSlot(new Slot(craftSlots, x + y * 3, 30 + x * 18, 17 + y * 18));
        addPlayerSlots(this, inventory, 8, 84);
    }

    /** The 27 inventory slots, then the 9 hotbar slots, as every container screen lays them out. */
    static void addPlayerSlots(AbstractContainerMenu menu, Inventory inventory, int left, int top) {
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 9; x++) menu.addSlot(new Slot(inventory, x + y * 9 + 9, left + x * 18, top + y * 18));
        for (int x = 0; x < 9; x++) menu.addSlot(new Slot(inventory, x, left + x * 18, top + 58));
    }

    /** Recomputes the result slot from the grid (server side only). */
    static void slotChangedCraftingGrid(AbstractContainerMenu menu, Level level, Player player, CraftingContainer grid,
                                        ResultContainer result) {
        if (level.isClientSide || !(player instanceof ServerPlayer sp)) return;
        CraftingInput input = grid.asCraftInput();
        ItemStack out = ItemStack.EMPTY;
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, level, (RecipeHolder<CraftingRecipe>) result.getRecipeUsed());
        if (recipe.isPresent() && result.setRecipeUsed(level, sp, recipe.get())) {
            out = recipe.get().value().assemble(input, level.registryAccess());
        }
        // The game sends the new result straight to the crafting player as a slot packet. This
        // stub instead sets the slot and relies on broadcastChanges to carry it to the client.
        result.setItem(0, out);
        menu.broadcastChanges();
    }

    @Override public void slotsChanged(Container container) {
        access.execute((level, pos) -> slotChangedCraftingGrid(this, level, player, craftSlots, resultSlots));
    }

    @Override public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> clearContainer(player, craftSlots));
    }

    @Override public boolean stillValid(Player player) { return stillValid(access, player, Blocks.CRAFTING_TABLE); }

    /** The block is still there and the player is within reach of it. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.canInteractWithBlock(pos, 4.0), true);
    }

    /** Result to the inventory (hotbar first); grid to the inventory; inventory to the grid, else between inventory and hotbar. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == RESULT) {
            access.execute((level, pos) -> stack.getItem().onCraftedBy(stack, level, player));
            if (!moveItemStackTo(stack, INV_START, END, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, original);
        } else if (index >= INV_START && index < END) {
            if (!moveItemStackTo(stack, 1, GRID_END, false)) {
                boolean moved = index < HOTBAR_START ? moveItemStackTo(stack, HOTBAR_START, END, false)
                        : moveItemStackTo(stack, INV_START, HOTBAR_START, false);
                if (!moved) return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, INV_START, END, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        if (index == RESULT) player.drop(stack, false);
        return original;
    }
}
