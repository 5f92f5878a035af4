// Host stand-in, not the real MerchantOffers: only what the mod calls, written from its calls.
package net.minecraft.world.item.trading;

public class MerchantOffers extends java.util.ArrayList<MerchantOffer> {
}
