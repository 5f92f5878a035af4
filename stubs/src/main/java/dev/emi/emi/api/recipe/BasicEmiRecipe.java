// Host stand-in, not the real BasicEmiRecipe: only what the mod calls, written from its calls.
package dev.emi.emi.api.recipe;

import java.util.List;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import net.minecraft.resources.ResourceLocation;

/** A recipe of a category with a fixed display size; the subclass fills inputs and outputs. */
public abstract class BasicEmiRecipe implements EmiRecipe {
    protected final EmiRecipeCategory category;
    protected final ResourceLocation id;
    protected final int width, height;
    protected List<EmiIngredient> inputs = List.of();
    protected List<EmiStack> outputs = List.of();

    public BasicEmiRecipe(EmiRecipeCategory category, ResourceLocation id, int width, int height) {
        this.category = category;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    @Override public EmiRecipeCategory getCategory() { return category; }

    @Override public ResourceLocation getId() { return id; }

    @Override public List<EmiIngredient> getInputs() { return inputs; }

    @Override public List<EmiStack> getOutputs() { return outputs; }

    @Override public int getDisplayWidth() { return width; }

    @Override public int getDisplayHeight() { return height; }
}
