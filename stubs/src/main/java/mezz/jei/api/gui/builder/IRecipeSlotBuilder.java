// Host stand-in, not the real IRecipeSlotBuilder: only what the mod calls, written from its calls.
package mezz.jei.api.gui.builder;

import java.util.List;
import net.minecraft.world.item.ItemStack;

/** A slot of a recipe's layout: the stacks it cycles through. */
public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);

    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
