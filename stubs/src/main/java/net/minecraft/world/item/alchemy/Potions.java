// Host stand-in, not the real Potions: only what the mod calls, written from its calls.
package net.minecraft.world.item.alchemy;

public class Potions {
}
