// Host stand-in, not the real EmiInfoRecipe: only what the mod calls, written from its calls.
package dev.emi.emi.api.recipe;

import java.util.List;
import javax.annotation.Nullable;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** An information page about some stacks. */
public class EmiInfoRecipe implements EmiRecipe {
    public static final EmiRecipeCategory INFO = new EmiRecipeCategory(ResourceLocation.fromNamespaceAndPath("emi", "info"),
            EmiStack.of(net.minecraft.world.item.Items.BOOK));
    private final List<EmiIngredient> stacks;
    private final List<Component> text;
    @Nullable
    private final ResourceLocation id;

    public EmiInfoRecipe(List<? extends EmiIngredient> stacks, List<Component> text, @Nullable ResourceLocation id) {
        this.stacks = List.copyOf(stacks);
        this.text = List.copyOf(text);
        this.id = id;
    }

    @Override public EmiRecipeCategory getCategory() { return INFO; }

    @Override public ResourceLocation getId() { return id; }

    @Override public List<EmiIngredient> getInputs() { return stacks; }

    @Override public List<EmiStack> getOutputs() { return stacks.stream().flatMap(s -> s.getEmiStacks().stream()).toList(); }

    @Override public int getDisplayWidth() { return 144; }

    /**
     * Counts one 10-pixel line per component without wrapping, where the real EmiInfoRecipe wraps
     * its text to the display width and sizes itself from the wrapped lines.
     */
    @Override public int getDisplayHeight() { return 20 + 10 * text.size(); }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        for (int i = 0; i < stacks.size(); i++) widgets.addSlot(stacks.get(i), i * 18, 0);
        for (int i = 0; i < text.size(); i++) widgets.addText(text.get(i), 0, 20 + i * 10, 0xFF000000, false);
    }
}
