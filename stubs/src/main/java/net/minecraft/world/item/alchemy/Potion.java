// Host stand-in, not the real Potion: only what the mod calls, written from its calls.
package net.minecraft.world.item.alchemy;

public class Potion {
}
