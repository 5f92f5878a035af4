// Host stand-in, not the real ClientboundSetEntityDataPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.syncher.SynchedEntityData;

public record ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> packedItems) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener listener) { listener.handleSetEntityData(this); }
}
