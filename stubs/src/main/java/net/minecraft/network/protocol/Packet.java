// Host stand-in, not the real Packet: only what the mod calls, written from its calls.
package net.minecraft.network.protocol;

public interface Packet<T extends PacketListener> {
    /** Has the receiving side's listener act on this packet. */
    void handle(T listener);
}
