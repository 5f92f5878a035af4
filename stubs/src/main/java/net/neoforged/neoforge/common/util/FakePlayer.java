// Host stand-in, not the real FakePlayer: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.util;

public class FakePlayer extends net.minecraft.server.level.ServerPlayer {
}
