// Host stand-in, not the real PlayerList: only what the mod calls, written from its calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The players online: joining (placeNewPlayer), leaving (remove), respawning (a new ServerPlayer
 * cloned from the dead one), lookups, broadcasts, operators, and each player's stats and
 * advancements kept by UUID for the server's life.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The join: the player is put in its level, gets its connection, and PlayerLoggedInEvent runs the mod's sync. */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        ServerLevel level = player.serverLevel();
        if (server.getProfileCache() != null) server.getProfileCache().add(player.getGameProfile());
        player.connection = new ServerGamePacketListenerImpl(server, connection, player, cookie);
        player.gameMode.changeGameModeForPlayer(server.getDefaultGameType());
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        level.addNewPlayer(player);
        player.onUpdateAbilities();
        broadcastSystemMessage(Component.translatable("multiplayer.player.joined", player.getDisplayName()), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The leave: PlayerLoggedOutEvent, then the player is taken out of its level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.stopRiding();
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        if (playersByUUID.get(player.getUUID()) == player) playersByUUID.remove(player.getUUID());
    }

    /**
     * A new ServerPlayer replaces the old one at its respawn point (or the spawn of the overworld),
     * cloned from it (PlayerEvent.Clone), then PlayerRespawnEvent. keepAllPlayerData: returning from the End.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        players.remove(old);
        old.serverLevel().removePlayerImmediately(old, reason);
        ServerLevel level = server.getLevel(old.getRespawnDimension());
        BlockPos at = old.getRespawnPosition();
        float angle = old.getRespawnAngle();
        if (level == null || at == null) {
            level = server.overworld();
            at = level.getSharedSpawnPos();
            angle = 0.0F;
        }
        ServerPlayer player = new ServerPlayer(server, level, old.getGameProfile(), old.clientInformation());
        player.connection = old.connection;
        if (player.connection != null) player.connection.player = player;
        player.restoreFrom(old, keepAllPlayerData);
        player.setId(old.getId());
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, angle, 0.0F);
        level.addRespawnedPlayer(player);
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        player.setHealth(player.getHealth());
        player.onUpdateAbilities();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAllPlayerData));
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public ServerPlayer getPlayer(UUID id) {
        return playersByUUID.get(id);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** To every player's chat (overlay: the action bar) and, for the record, the server's console. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : players) p.sendSystemMessage(message, overlay);
    }

    public void op(com.mojang.authlib.GameProfile profile) {
        ops.put(profile.getId(), server.getOperatorUserPermissionLevel());
    }

    /** The permission level a profile has: its operator level, or 0. */
    public int getPermissionLevel(com.mojang.authlib.GameProfile profile) {
        if (server.isSingleplayerOwner(profile)) return 4;
        return ops.getOrDefault(profile.getId(), 0);
    }

    public ServerStatsCounter getPlayerStats(ServerPlayer player) {
        return stats.computeIfAbsent(player.getUUID(), id -> new ServerStatsCounter());
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(server.getAdvancements()));
    }

    /** Everyone leaves as the server stops. */
    public void removeAll() {
        for (ServerPlayer p : new ArrayList<>(players)) remove(p);
    }
}
