// Host stand-in, not the real AttackEntityEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Posted by Player.attack before the blow lands; cancelling it stops the attack. */
public class AttackEntityEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
