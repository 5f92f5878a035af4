// Host stand-in, not the real DedicatedServer: the host's dedicated server, also startable in process by tests.
package net.minecraft.server.dedicated;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The dedicated server. Main runs it with a console; tests use {@link #startInProcess}: a server
 * whose ticks they drive, players joined through PlayerList.placeNewPlayer on a recording
 * connection, and commands run as the console or as a player, returning what they answered.
 */
public class DedicatedServer extends MinecraftServer {
    public DedicatedServer(long seed) {
        super(seed);
    }

    @Override
    public boolean isDedicatedServer() {
        return true;
    }

    /** The console's answers go to stdout too. */
    @Override
    public void sendSystemMessage(Component message) {
        super.sendSystemMessage(message);
        System.out.println(message.getString());
    }

    /** Loads the mods for the dedicated server and starts a server on this thread, without its tick loop. */
    public static DedicatedServer startInProcess() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        DedicatedServer server = new DedicatedServer(0L);
        server.initServer();
        return server;
    }

    /** Runs n ticks now, on this thread. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) tickServer(() -> true);
    }

    /**
     * A new player joins (PlayerList.placeNewPlayer) over a connection that records what it is sent; its
     * client has the server's mods, so the connection carries the mods' channels.
     */
    public ServerPlayer joinPlayer(String name) {
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)), name), false);
        ServerPlayer player = new ServerPlayer(this, overworld(), cookie.gameProfile(), ClientInformation.createDefault());
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        acceptConnection(connection);
        NetworkRegistry.initializeNeoForgeConnection(connection);
        getPlayerList().placeNewPlayer(connection, player, cookie);
        return player;
    }

    /** Runs a command as the console; its answers. */
    public List<Component> runCommand(String command) {
        drainConsoleOutput();
        getCommands().performPrefixedCommand(createCommandSourceStack(), command);
        return drainConsoleOutput();
    }

    /** Runs a command as the player; the system messages its connection was sent meanwhile. */
    public List<Component> runCommand(ServerPlayer player, String command) {
        Connection connection = player.connection.getConnection();
        List<Packet<?>> before = connection.getSentPackets();
        getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        List<Packet<?>> after = new ArrayList<>(connection.getSentPackets());
        int overlap = before.isEmpty() ? 0 : after.lastIndexOf(before.get(before.size() - 1)) + 1;
        List<Component> answers = new ArrayList<>();
        for (Packet<?> p : after.subList(overlap, after.size()))
            if (p instanceof ClientboundSystemChatPacket chat) answers.add(chat.content());
        return answers;
    }
}
