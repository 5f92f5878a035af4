// Host stand-in, not the real ServerStartingEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Posted on the game bus once the levels exist, before the first tick; commands are registered just before. */
public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
