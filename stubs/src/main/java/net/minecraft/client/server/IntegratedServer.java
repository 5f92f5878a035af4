// Host stand-in, not the real IntegratedServer: only what the mod calls, written from its calls.
package net.minecraft.client.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;

/**
 * The singleplayer server, in the client's process. The client start ticks it on the client's own
 * thread (before each client tick), so work handed to execute() from the client runs at once.
 */
public class IntegratedServer extends net.minecraft.server.MinecraftServer {
    private final Minecraft minecraft;
    private final GameProfile host;

    public IntegratedServer(Minecraft minecraft, GameProfile host, long seed) {
        super(seed);
        this.minecraft = minecraft;
        this.host = host;
    }

    @Override
    public boolean isDedicatedServer() {
        return false;
    }

    /** The player who opened the world owns it (and may use commands, as with cheats on). */
    @Override
    public boolean isSingleplayerOwner(GameProfile profile) {
        return host.equals(profile);
    }

    /** Runs the task (now, as the client's thread is the server's); a task that throws is logged, as the game does. */
    @Override
    public void execute(Runnable task) {
        super.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Error executing task on Server", e);
            }
        });
    }

    /** Whether the client shows a screen that pauses the game. */
    public boolean isPaused() {
        return minecraft.isPaused();
    }
}
