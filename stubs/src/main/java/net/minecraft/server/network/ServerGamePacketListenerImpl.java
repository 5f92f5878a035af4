// Host stand-in, not the real ServerGamePacketListenerImpl: only what the mod calls, written from its calls.
package net.minecraft.server.network;

import java.util.concurrent.Executor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.PacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerCommonPacketListener;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** The server's side of a player's connection: sends packets and payloads, takes what the client sends. */
public class ServerGamePacketListenerImpl implements ServerCommonPacketListener {
    private final MinecraftServer server;
    private final Connection connection;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        connection.setListener(this);
    }

    /** Each server tick, for a connection the server accepted: the player's full tick. */
    public void tick() {
        player.doTick();
    }

    public Connection getConnection() {
        return connection;
    }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    public void send(CustomPacketPayload payload) {
        send(new ClientboundCustomPayloadPacket(payload));
    }

    /** Whether the client on the other end takes this payload's channel. */
    public boolean hasChannel(CustomPacketPayload payload) {
        return NetworkRegistry.hasChannel(connection, payload.type().id());
    }

    /** Moves the player (a server-side correction the client follows). */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.teleportTo(player.serverLevel(), x, y, z, yRot, xRot);
    }

    /** Closes the connection; the player leaves the server. */
    public void disconnect(Component reason) {
        connection.disconnect(reason);
        server.getPlayerList().remove(player);
    }

    /** A chat line from the client: a command when it starts with "/", else a message to everyone. */
    public void handleChat(String line) {
        server.execute(() -> {
            if (line.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.substring(1));
            else server.getPlayerList().broadcastSystemMessage(Component.translatable("chat.type.text", player.getDisplayName(), line), false);
        });
    }

    @Override
    public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        PacketListener self = this;
        NetworkRegistry.handle(packet.payload(), new IPayloadContext() {
            @Override public Connection connection() { return connection; }
            @Override public PacketListener listener() { return self; }
            @Override public PacketFlow flow() { return PacketFlow.SERVERBOUND; }
        });
    }

    @Override public Player getPlayer() { return player; }
    @Override public Executor mainThread() { return server::execute; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
}
