// Host stand-in, not the real CustomPacketPayload: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    public record Type<T extends CustomPacketPayload>() {
    }
}
