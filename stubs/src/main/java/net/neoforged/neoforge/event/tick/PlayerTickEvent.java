// Host stand-in, not the real PlayerTickEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;

/** Posted by Player.tick at its start (Pre) and end (Post), on both sides. */
public abstract class PlayerTickEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
    protected PlayerTickEvent(Player player) {
        super(player);
    }

    public static class Pre extends PlayerTickEvent {
        public Pre(Player player) { super(player); }
    }

    public static class Post extends PlayerTickEvent {
        public Post(Player player) { super(player); }
    }
}
