// Host stand-in, not the real SlotWidget: a recipe display's slot showing an ingredient.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget extends Widget {
    protected final EmiIngredient stack;
    protected final int x, y;
    protected EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public EmiIngredient getStack() { return stack; }

    /** Marks the slot as the recipe's output (what clicking it looks up). */
    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }

    @Override public Bounds getBounds() { return new Bounds(x, y, 18, 18); }
}
