// Host stand-in, not the real GameEvent: only what the mod calls, written from its calls.
package net.minecraft.world.level.gameevent;

public record GameEvent() {
}
