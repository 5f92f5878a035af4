// Host stand-in, not the real ClientboundSetSubtitleTextPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundSetSubtitleTextPacket(Component text) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener listener) { listener.setSubtitleText(this); }
}
