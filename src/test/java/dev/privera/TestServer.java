package dev.privera;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;

/** The test JVM's one server: the host stand-in loads the mod once per JVM, so every test class shares it. */
final class TestServer {
    static final DedicatedServer SERVER = DedicatedServer.startInProcess();
    private static final AtomicInteger JOINED = new AtomicInteger();

    private TestServer() {
    }

    /** A new player (a name of its own, so tests don't share witch data), joined as the game joins one. */
    static ServerPlayer join(String name) {
        return SERVER.joinPlayer(name + JOINED.incrementAndGet());
    }

    /** A new player who is an operator. */
    static ServerPlayer joinOp(String name) {
        ServerPlayer player = join(name);
        SERVER.getPlayerList().op(player.getGameProfile());
        return player;
    }

    /** The chat lines a player was sent while {@code action} ran. */
    static List<Component> heard(ServerPlayer player, Runnable action) {
        int before = player.connection.getConnection().getSentPackets().size();
        action.run();
        List<Packet<?>> sent = player.connection.getConnection().getSentPackets();
        return sent.subList(Math.min(before, sent.size()), sent.size()).stream()
                .filter(p -> p instanceof ClientboundSystemChatPacket).map(p -> ((ClientboundSystemChatPacket) p).content()).toList();
    }

    /** Each answer's translation key (a failure's is in its red wrapper), or its text where it has none. */
    static List<String> keys(List<Component> answers) {
        return answers.stream().map(TestServer::key).toList();
    }

    private static String key(Component c) {
        if (c.getContents() instanceof TranslatableContents t) return t.getKey();
        return c.getSiblings().size() == 1 ? key(c.getSiblings().get(0)) : c.getString();
    }
}
