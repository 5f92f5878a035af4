// Host stand-in, not the real TerrainAdjustment: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

public enum TerrainAdjustment implements net.minecraft.util.StringRepresentable {
    NONE, BURY, BEARD_THIN, BEARD_BOX;

    public static final com.mojang.serialization.Codec<TerrainAdjustment> CODEC = net.minecraft.util.StringRepresentable.fromEnum(TerrainAdjustment::values);

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
