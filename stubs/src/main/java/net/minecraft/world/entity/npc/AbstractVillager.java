// Host stand-in, not the real AbstractVillager: only what the mod calls, written from its calls.
package net.minecraft.world.entity.npc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A merchant mob: offers made on first demand by updateTrades, and the player trading now. */
public abstract class AbstractVillager extends net.minecraft.world.entity.AgeableMob implements net.minecraft.world.item.trading.Merchant {
    private Player tradingPlayer;
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    /** Whether the trading screen shows the merchant's level bar. */
    public boolean showProgressBar() {
        return true;
    }

    /** The trading screen: the menu is the client's view of the offers and is not modelled. */
    public void openTradingScreen(Player player, Component name, int level) {
        setTradingPlayer(player);
    }

    protected abstract void updateTrades();

    protected abstract void rewardTradeXp(MerchantOffer offer);
}
