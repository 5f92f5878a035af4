// Host stand-in, not the real StructureSpawnOverride: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

public record StructureSpawnOverride() {
    public static enum BoundingBoxType implements net.minecraft.util.StringRepresentable {
        PIECE, STRUCTURE;

        @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
