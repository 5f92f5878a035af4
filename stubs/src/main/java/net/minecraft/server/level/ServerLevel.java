// Host stand-in, not the real ServerLevel: only what the mod calls, written from its calls.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.WorldGenLevel {
}
