// Host stand-in, not the real BasicEmiRecipe: only what the mod calls, written from its calls.
package dev.emi.emi.api.recipe;

public abstract class BasicEmiRecipe implements EmiRecipe {
}
