// Host stand-in, not the real IPayloadContext: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.PacketListener;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Connection connection();

    PacketListener listener();

    /** The direction the payload travelled. */
    PacketFlow flow();

    /** The player the payload came from (on the server) or the local player (on the client). */
    default Player player() {
        return listener().getPlayer();
    }

    /** Runs the task on the receiving side's main thread. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        return CompletableFuture.runAsync(task, listener().mainThread());
    }
}
