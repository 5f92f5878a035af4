// Host stand-in, not the real MerchantOffer: only what the mod calls, written from its calls.
package net.minecraft.world.item.trading;

public class MerchantOffer {
}
