// Host stand-in, not the real GameTestServer: the server the game test start runs the tests in.
package net.minecraft.gametest.framework;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A server of its own (not dedicated, no players but the tests'), ticked by the game test start. */
public class GameTestServer extends net.minecraft.server.MinecraftServer {
    public GameTestServer(long seed) { super(seed); }

    @Override public boolean isDedicatedServer() { return false; }

    /** Its world is the flat preset's: the three vanilla dimensions, none that a data pack adds. */
    @Override protected boolean hasDimension(ResourceKey<Level> key) {
        return key.equals(Level.OVERWORLD) || key.equals(Level.NETHER) || key.equals(Level.END);
    }
}
