// Host stand-in, not the real EmiInfoRecipe: only what the mod calls, written from its calls.
package dev.emi.emi.api.recipe;

public class EmiInfoRecipe implements EmiRecipe {
}
