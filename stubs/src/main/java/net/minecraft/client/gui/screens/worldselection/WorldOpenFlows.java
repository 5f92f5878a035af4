// Host stand-in, not the real WorldOpenFlows: opens a singleplayer world: starts the integrated server in
// this process and joins it as the local player.
package net.minecraft.client.gui.screens.worldselection;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Starts the server for the world (the stand-in's worlds are made anew, flat and empty: as in the
     * game's void world, a stone platform under the spawn keeps the player from falling), makes the
     * client's level and player, and joins: the player is placed on the server (its login events run)
     * over an in-process connection, then ClientPlayerNetworkEvent.LoggingIn. On failure, onFail runs.
     */
    public void openWorld(String levelId, Runnable onFail) {
        try {
            String name = minecraft.getUser().getName();
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            IntegratedServer server = new IntegratedServer(minecraft, profile, levelId.hashCode());
            server.initServer();
            Connection serverEnd = new Connection(PacketFlow.SERVERBOUND);
            Connection clientEnd = new Connection(PacketFlow.CLIENTBOUND);
            Connection.connectLocal(serverEnd, clientEnd);
            server.acceptConnection(serverEnd);
            ClientPacketListener listener = new ClientPacketListener(minecraft, clientEnd, server, profile);
            clientEnd.setListener(listener);
            CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);
            ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, ClientInformation.createDefault());
            var spawn = server.overworld().getSharedSpawnPos();
            for (int x = -16; x <= 16; x++) {
                for (int z = -16; z <= 16; z++) {
                    server.overworld().setBlockAndUpdate(spawn.offset(x, -1, z),
                            (x == 0 && z == 0 ? Blocks.COBBLESTONE : Blocks.STONE).defaultBlockState());
                }
            }
            player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
            listener.joinLevel(player);
            server.getPlayerList().placeNewPlayer(serverEnd, player, cookie);
            listener.sync();
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(minecraft.player));
        } catch (RuntimeException e) {
            org.slf4j.LoggerFactory.getLogger("WorldOpenFlows").error("Failed to open world {}", levelId, e);
            onFail.run();
        }
    }
}
