// Host stand-in, not the real EmiStack: only what the mod calls, written from its calls.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** One stack EMI shows. */
public abstract class EmiStack implements EmiIngredient {
    public abstract ItemStack getItemStack();

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    public static EmiStack of(ItemStack stack) {
        ItemStack copy = stack.copy();
        return new EmiStack() {
            @Override public ItemStack getItemStack() { return copy; }

            @Override public String toString() { return copy.toString(); }
        };
    }

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item));
    }
}
