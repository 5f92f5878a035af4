// Host stand-in, not the real Ingredient: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public final class Ingredient {
    public static interface Value {
    }
    public static record ItemValue() implements Ingredient.Value {
    }
    public static record TagValue() implements Ingredient.Value {
    }
}
