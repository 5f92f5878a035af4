// Host stand-in, not the real EmiStack: only what the mod calls, written from its calls.
package dev.emi.emi.api.stack;

public abstract class EmiStack implements EmiIngredient {
}
