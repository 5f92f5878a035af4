// Host stand-in, not the real ServerboundPlayerActionPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
}
