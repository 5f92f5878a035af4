// Host stand-in, not the real ServerBossEvent: only what the mod calls, written from its calls.
package net.minecraft.server.level;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
}
