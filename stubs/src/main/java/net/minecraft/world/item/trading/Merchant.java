// Host stand-in, not the real Merchant: only what the mod calls, written from its calls.
package net.minecraft.world.item.trading;

public interface Merchant {
    /** Whether the trading screen shows the merchant's level progress; villagers do. */
    default boolean showProgressBar() { return true; }
}
