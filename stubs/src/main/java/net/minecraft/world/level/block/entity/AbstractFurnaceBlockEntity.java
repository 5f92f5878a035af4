// Host stand-in, not the real AbstractFurnaceBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/** A furnace's three slots: input (0), fuel (1) and result (2); it burns fuel and smelts by the smelting recipes. */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private int litTime;
    private int litDuration;
    private int cookingProgress;
    private int cookingTotalTime;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public int getContainerSize() { return 3; }

    @Override protected NonNullList<ItemStack> getItems() { return items; }

    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    /** A new kind of input starts cooking from nothing. */
    @Override public void setItem(int slot, ItemStack stack) {
        boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(items.get(slot), stack);
        super.setItem(slot, stack);
        if (slot == 0 && !same && level != null) {
            cookingTotalTime = recipe(level, stack).map(r -> r.value().cookingTime()).orElse(200);
            cookingProgress = 0;
            setChanged();
        }
    }

    private static java.util.Optional<RecipeHolder<SmeltingRecipe>> recipe(Level level, ItemStack input) {
        return input.isEmpty() ? java.util.Optional.empty()
                : level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level);
    }

    /** How long one item burns: coal and charcoal 1600 ticks; anything else is no fuel. */
    protected int getBurnDuration(ItemStack fuel) { return fuel.is(ItemTags.COALS) ? 1600 : 0; }

    private boolean isLit() { return litTime > 0; }

    /** The recipe's result fits in the result slot. */
    private boolean canBurn(ItemStack result) {
        ItemStack out = items.get(2);
        if (result.isEmpty()) return false;
        if (out.isEmpty()) return true;
        return ItemStack.isSameItemSameComponents(out, result) && out.getCount() + result.getCount() <= out.getMaxStackSize();
    }

    /** One tick: burn down, light the next fuel when there is something to smelt, and cook. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity f) {
        boolean wasLit = f.isLit();
        if (f.isLit()) f.litTime--;
        ItemStack input = f.items.get(0), fuel = f.items.get(1);
        if (f.isLit() || !fuel.isEmpty() && !input.isEmpty()) {
            ItemStack result = recipe(level, input).map(r -> r.value().assemble(new SingleRecipeInput(input), level.registryAccess()))
                    .orElse(ItemStack.EMPTY);
            if (!f.isLit() && f.canBurn(result)) {
                // With the base getBurnDuration only coals light the furnace in this stub;
                // Minecraft's furnace also burns wood, lava buckets and other fuels.
                f.litTime = f.litDuration = f.getBurnDuration(fuel);
                if (f.isLit()) {
                    var remainder = fuel.getItem().getCraftingRemainingItem();
                    fuel.shrink(1);
                    if (fuel.isEmpty()) f.items.set(1, remainder == null ? ItemStack.EMPTY : new ItemStack(remainder));
                }
            }
            if (f.isLit() && f.canBurn(result)) {
                // A finished item records no used recipe in this stub, so no experience is stored
                // or saved, and a wet sponge never fills a bucket in the fuel slot; Minecraft's
                // furnace does both.
                if (++f.cookingProgress >= f.cookingTotalTime) {
                    f.cookingProgress = 0;
                    ItemStack out = f.items.get(2);
                    if (out.isEmpty()) f.items.set(2, result.copy());
                    else out.grow(result.getCount());
                    input.shrink(1);
                    f.cookingTotalTime = recipe(level, input).map(r -> r.value().cookingTime()).orElse(200);
                }
            } else {
                f.cookingProgress = 0;
            }
        } else if (f.cookingProgress > 0) {
            f.cookingProgress = Math.max(0, f.cookingProgress - 2);
        }
        if (wasLit != f.isLit()) level.setBlock(pos, state.setValue(FurnaceBlock.LIT, f.isLit()), 3);
        f.setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        litTime = tag.getShort("BurnTime");
        cookingProgress = tag.getShort("CookTime");
        cookingTotalTime = tag.getShort("CookTimeTotal");
        litDuration = getBurnDuration(items.get(1));
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putShort("BurnTime", (short) litTime);
        tag.putShort("CookTime", (short) cookingProgress);
        tag.putShort("CookTimeTotal", (short) cookingTotalTime);
        ContainerHelper.saveAllItems(tag, items, registries);
    }
}
