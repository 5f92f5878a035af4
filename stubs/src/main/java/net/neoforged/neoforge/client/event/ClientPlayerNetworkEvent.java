// Host stand-in, not the real ClientPlayerNetworkEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;

/** Posted on the game bus when the local player logs in to a server. */
public abstract class ClientPlayerNetworkEvent extends net.neoforged.bus.api.Event {
    private final LocalPlayer player;

    protected ClientPlayerNetworkEvent(LocalPlayer player) {
        this.player = player;
    }

    public LocalPlayer getPlayer() {
        return player;
    }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(LocalPlayer player) {
            super(player);
        }
    }
}
