// Host stand-in, not the real ServerStoppingEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Posted by MinecraftServer on the game bus: see MinecraftServer.runServer/stopServer. */
public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
