// Host stand-in, not the real GameRules: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public class GameRules {
}
