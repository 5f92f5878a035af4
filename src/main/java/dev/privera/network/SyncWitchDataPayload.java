/*
 * Mirrors a player's witch data from server to client as one NBT compound. The of method
 * serializes the server player's data using its registry access, the codec writes the compound
 * unchanged, and handle deserializes it into the receiving side's player data.
 */
package dev.privera.network;

import dev.privera.Privera;
import dev.privera.data.Witch;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S→C : mirrors the player's witch data. */
public record SyncWitchDataPayload(CompoundTag data) implements CustomPacketPayload {
    public static final Type<SyncWitchDataPayload> TYPE = new Type<>(Privera.id("sync_witch_data"));
    /**
     * Wraps the compound-tag codec: map builds the record from a decoded tag and takes the tag
     * back out when encoding.
     */
    public static final StreamCodec<ByteBuf, SyncWitchDataPayload> STREAM_CODEC =
            ByteBufCodecs.COMPOUND_TAG.map(SyncWitchDataPayload::new, SyncWitchDataPayload::data);

    public static SyncWitchDataPayload of(ServerPlayer player) {
        return new SyncWitchDataPayload(Witch.get(player).serializeNBT(player.registryAccess()));
    }

    /**
     * Unlike the client-to-server handlers, there is no ServerPlayer check; it writes into
     * whichever player the context supplies.
     */
    public static void handle(SyncWitchDataPayload payload, IPayloadContext context) {
        Player player = context.player();
        Witch.get(player).deserializeNBT(player.registryAccess(), payload.data());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
