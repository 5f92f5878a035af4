// Host stand-in, not the real EmiRecipe: only what the mod calls, written from its calls.
package dev.emi.emi.api.recipe;

public interface EmiRecipe {
}
