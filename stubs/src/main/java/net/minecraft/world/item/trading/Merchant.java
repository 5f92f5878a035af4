// Host stand-in, not the real Merchant: only what the mod calls, written from its calls.
package net.minecraft.world.item.trading;

public interface Merchant {
}
