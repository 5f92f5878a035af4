// Host stand-in, not the real AttributeModifier: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier() {
    public static enum Operation implements net.minecraft.util.StringRepresentable {
        ;
        @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
