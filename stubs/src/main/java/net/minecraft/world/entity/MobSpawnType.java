// Host stand-in, not the real MobSpawnType: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
}
