// Host stand-in, not the real LookAtTradingPlayerGoal: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/** A merchant looks at the player trading with it. */
public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
    private final AbstractVillager villager;

    public LookAtTradingPlayerGoal(AbstractVillager villager) {
        super(villager, Player.class, 8.0F);
        this.villager = villager;
    }

    @Override
    public boolean canUse() {
        if (!villager.isTrading()) return false;
        lookAt = villager.getTradingPlayer();
        return true;
    }
}
