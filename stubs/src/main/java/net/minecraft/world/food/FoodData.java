// Host stand-in, not the real FoodData: only what the mod calls, written from its calls.
package net.minecraft.world.food;

public class FoodData {
}
