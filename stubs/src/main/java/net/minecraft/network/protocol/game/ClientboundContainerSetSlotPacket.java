// Host stand-in, not the real ClientboundContainerSetSlotPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int getContainerId, int getStateId, int getSlot, ItemStack getItem) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener listener) { listener.handleContainerSetSlot(this); }
}
