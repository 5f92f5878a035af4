// Host stand-in, not the real NetworkRegistry: the registered payloads, their codecs and handlers; payloads
// cross in process, encoded and decoded through their stream codec.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new ConcurrentHashMap<>();
    /** The connections of clients with the same mods, which negotiated the mods' channels when they joined. */
    private static final Set<Connection> MODDED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private NetworkRegistry() {
    }

    /** flow: the direction the payload may travel, or null for both. */
    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow, String version) {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow, String version) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, flow, version)) != null)
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
    }

    private static Registration<?> registration(CustomPacketPayload payload, PacketFlow flow) {
        Registration<?> r = PAYLOADS.get(payload.type().id());
        if (r == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        if (r.flow() != null && r.flow() != flow)
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + flow);
        return r;
    }

    /** A client with the same mods joins over the connection: it negotiates every registered channel that flows to the client. */
    public static void initializeNeoForgeConnection(Connection connection) {
        MODDED.add(connection);
    }

    /**
     * Whether the connection can carry the payload: registered, and its other side joined in process, a
     * modded client that negotiated it, or listing the channel.
     */
    public static boolean hasChannel(Connection connection, ResourceLocation id) {
        Registration<?> r = PAYLOADS.get(id);
        if (r == null) return false;
        if (connection.isLocalPeer() || r.flow() != PacketFlow.SERVERBOUND && MODDED.contains(connection)) return true;
        Set<ResourceLocation> adhoc = connection.channel() == null ? null : connection.channel().attr(ChannelAttributes.ADHOC_CHANNELS).get();
        return adhoc != null && adhoc.contains(id);
    }

    /** The payload as the other side reads it: encoded with its stream codec and decoded again. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T transcode(T payload, PacketFlow flow, RegistryAccess registries) {
        Registration<T> r = (Registration<T>) registration(payload, flow);
        ByteBuf raw = Unpooled.buffer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(raw, registries);
        try {
            r.codec().encode(buf, payload);
            T copy = r.codec().decode(buf);
            if (raw.readableBytes() > 0)
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + raw.readableBytes() + " bytes unread");
            return copy;
        } finally {
            raw.release();
        }
    }

    /** Hands a received payload to its handler. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(T payload, IPayloadContext context) {
        ((Registration<T>) registration(payload, context.flow())).handler().handle(payload, context);
    }
}
