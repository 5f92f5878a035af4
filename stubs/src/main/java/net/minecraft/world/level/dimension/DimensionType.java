// Host stand-in, not the real DimensionType: only what the mod calls, written from its calls.
package net.minecraft.world.level.dimension;

public record DimensionType() {
    public static record MonsterSettings() {
    }
}
