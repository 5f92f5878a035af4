// Host stand-in, not the real TradeWithPlayerGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/** A merchant stands still while a player within 4 blocks trades with it; ending it ends the trade. */
public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!mob.isAlive() || mob.isInWater() || !mob.onGround() || mob.hurtMarked) return false;
        Player player = mob.getTradingPlayer();
        return player != null && mob.distanceToSqr(player) <= 16.0;
    }

    @Override
    public void start() {
        mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        mob.setTradingPlayer(null);
    }
}
