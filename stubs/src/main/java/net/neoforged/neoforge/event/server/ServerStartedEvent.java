// Host stand-in, not the real ServerStartedEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Posted by MinecraftServer on the game bus: see MinecraftServer.runServer/stopServer. */
public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) {
        super(server);
    }
}
