// Host stand-in, not the real MerchantOffer: only what the mod calls, written from its calls.
package net.minecraft.world.item.trading;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

/** One trade: a cost (and maybe a second one) for a result, usable maxUses times before it locks until restocked. */
public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int uses;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getCostA() { return baseCostA.itemStack(); }

    public ItemStack getResult() { return result; }

    /** A restock: the trade can be used maxUses times again. */
    public void resetUses() { uses = 0; }

    /** Offers made this way always give the trader experience. */
    public boolean shouldRewardExp() { return true; }
}
