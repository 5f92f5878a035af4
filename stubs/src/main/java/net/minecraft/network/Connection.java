// Host stand-in, not the real Connection: one end of a player's connection, in process. It sends through
// its netty channel when it has one (an EmbeddedChannel records what was sent) and hands packets to the
// other end when a local client is joined to it; with neither, it keeps the last packets sent.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.PacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Connection extends SimpleChannelInboundHandler<Packet<?>> {
    private static final int KEPT = 256;
    private static volatile Connection localClient;
    private final PacketFlow receiving;
    private final Deque<Packet<?>> sent = new ArrayDeque<>();
    private Channel channel;
    private PacketListener packetListener;
    private Connection peer;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        this.channel = ctx.channel();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
        receive(packet);
    }

    public Channel channel() { return channel; }

    public PacketFlow getReceiving() { return receiving; }

    public PacketFlow getSending() { return receiving.getOpposite(); }

    public PacketListener getPacketListener() { return packetListener; }

    /** The side (server or client) that acts on what this end receives. */
    public void setListener(PacketListener listener) { this.packetListener = listener; }

    public boolean isConnected() { return peer != null || channel != null && channel.isOpen(); }

    public boolean isMemoryConnection() { return true; }

    /** Whether an in-process other end is joined to this one. */
    public boolean isLocalPeer() { return peer != null; }

    /** Joins a client's end to a server's end in process; the client end becomes the local client's connection. */
    public static void connectLocal(Connection serverEnd, Connection clientEnd) {
        serverEnd.peer = clientEnd;
        clientEnd.peer = serverEnd;
        localClient = clientEnd;
    }

    /** The local client's connection to its server, or null when no client is connected. */
    public static Connection localClient() { return localClient; }

    public void send(Packet<?> packet) {
        Packet<?> out = packet;
        RegistryAccess registries = packetListener != null ? packetListener.registryAccess() : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        if (packet instanceof ClientboundCustomPayloadPacket p)
            out = new ClientboundCustomPayloadPacket(NetworkRegistry.transcode(p.payload(), PacketFlow.CLIENTBOUND, registries));
        else if (packet instanceof ServerboundCustomPayloadPacket p)
            out = new ServerboundCustomPayloadPacket(NetworkRegistry.transcode(p.payload(), PacketFlow.SERVERBOUND, registries));
        if (channel != null) channel.writeAndFlush(out);
        if (peer != null) {
            peer.receive(out);
        } else if (channel == null) {
            synchronized (sent) {
                if (sent.size() == KEPT) sent.removeFirst();
                sent.addLast(out);
            }
        }
    }

    /** The last packets sent while nothing was joined to this end (oldest first). */
    public List<Packet<?>> getSentPackets() {
        synchronized (sent) {
            return List.copyOf(sent);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void receive(Packet<?> packet) {
        PacketListener listener = packetListener;
        if (listener == null) return;
        if (packet instanceof ClientboundCustomPayloadPacket p) NetworkRegistry.handle(p.payload(), context(listener));
        else if (packet instanceof ServerboundCustomPayloadPacket p) NetworkRegistry.handle(p.payload(), context(listener));
        else ((Packet) packet).handle(listener);
    }

    private IPayloadContext context(PacketListener listener) {
        Connection self = this;
        return new IPayloadContext() {
            @Override public Connection connection() { return self; }
            @Override public PacketListener listener() { return listener; }
            @Override public PacketFlow flow() { return receiving; }
        };
    }

    public void disconnect(net.minecraft.network.chat.Component reason) {
        if (channel != null) channel.close();
        if (peer != null) {
            peer.peer = null;
            if (localClient == peer || localClient == this) localClient = null;
            peer = null;
        }
    }
}
