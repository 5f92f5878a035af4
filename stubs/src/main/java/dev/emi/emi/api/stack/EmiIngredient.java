// Host stand-in, not the real EmiIngredient: only what the mod calls, written from its calls.
package dev.emi.emi.api.stack;

public interface EmiIngredient {
}
