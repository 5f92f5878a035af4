// Host stand-in, not the real ItemCost: only what the mod calls, written from its calls.
package net.minecraft.world.item.trading;

public record ItemCost() {
}
