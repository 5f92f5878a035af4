// Host stand-in, not the real GenerationStep: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public static enum Decoration implements net.minecraft.util.StringRepresentable {
        SURFACE_STRUCTURES, VEGETAL_DECORATION;

        public static final com.mojang.serialization.Codec<Decoration> CODEC = net.minecraft.util.StringRepresentable.fromEnum(Decoration::values);

        @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
