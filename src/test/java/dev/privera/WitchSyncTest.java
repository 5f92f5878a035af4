package dev.privera;

import static dev.privera.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.privera.data.Witch;
import dev.privera.network.AbilityDefinitionsPayload;
import dev.privera.network.SyncWitchDataPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadDimension;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

/**
 * The witch data synced: the client is sent the witch's data whenever its player entity is
 * new or moves (joining, respawning, changing dimension), and the server's ability catalogue when it
 * joins, so the HUD and wheel show what the server holds. The scenarios check the payload's content,
 * not that these moments send it.
 */
class WitchSyncTest {
    @Test
    void theClientIsToldOnJoinRespawnAndDimensionChange() {
        ServerPlayer p = TestServer.join("Sync");
        assertFalse(last(p, AbilityDefinitionsPayload.class).ranks().isEmpty(), "the server's catalogue on joining");
        assertSynced(p, "joining");

        // each change made without a sync of its own, then the moment that must carry it
        Witch.get(p).setSpecialty(Specialty.GREEN);
        p = SERVER.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        assertSynced(p, "respawning");
        Witch.get(p).setRank(Rank.MESTRA);
        p.teleportTo(RoadDimension.level(SERVER), 0.5, 70, 0.5, 0, 0);
        assertSynced(p, "changing dimension");
    }

    /** The client holds what the server does (but whether the diary was given, the server's own note, set after the join's sync). */
    private static void assertSynced(ServerPlayer p, String when) {
        CompoundTag held = Witch.get(p).serializeNBT(p.registryAccess()), told = last(p, SyncWitchDataPayload.class).data().copy();
        held.remove("diary_given");
        told.remove("diary_given");
        assertEquals(held, told, when);
    }

    /** The last payload of that kind the player's connection was sent. */
    private static <T extends CustomPacketPayload> T last(ServerPlayer p, Class<T> type) {
        List<Packet<?>> sent = p.connection.getConnection().getSentPackets();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (sent.get(i) instanceof ClientboundCustomPayloadPacket c && type.isInstance(c.payload())) return type.cast(c.payload());
        throw new AssertionError("no " + type.getSimpleName() + " was sent");
    }
}
