// Host stand-in, not the real RandomSpreadType: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.placement;

public enum RandomSpreadType implements net.minecraft.util.StringRepresentable {
    LINEAR, TRIANGULAR;

    public static final com.mojang.serialization.Codec<RandomSpreadType> CODEC = net.minecraft.util.StringRepresentable.fromEnum(RandomSpreadType::values);

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
