// Host stand-in, not the real FoodProperties: only what the mod calls, written from its calls.
package net.minecraft.world.food;

public record FoodProperties() {
    public static record PossibleEffect() {
    }
}
