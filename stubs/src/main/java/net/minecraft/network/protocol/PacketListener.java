// Host stand-in, not the real PacketListener: one side of a connection (the server's for a player, or the client's).
package net.minecraft.network.protocol;

import java.util.concurrent.Executor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;

public interface PacketListener {
    /** Stand-in: the player this side acts for (the server's player, or the client's local player). */
    default Player getPlayer() { return null; }

    /** Stand-in: where work handed to the main thread runs (a payload handler's enqueueWork). */
    default Executor mainThread() { return Runnable::run; }

    /** The registries payloads are encoded against. */
    default RegistryAccess registryAccess() { return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY); }
}
