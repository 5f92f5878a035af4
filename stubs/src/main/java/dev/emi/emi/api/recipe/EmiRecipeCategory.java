// Host stand-in, not the real EmiRecipeCategory: only what the mod calls, written from its calls.
package dev.emi.emi.api.recipe;

public class EmiRecipeCategory {
}
