// Host stand-in, not the real ClientboundSetTitlesAnimationPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public record ClientboundSetTitlesAnimationPacket(int getFadeIn, int getStay, int getFadeOut) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener listener) { listener.setTitlesAnimation(this); }
}
