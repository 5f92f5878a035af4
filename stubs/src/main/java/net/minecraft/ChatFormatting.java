// Host stand-in, not the real ChatFormatting: only what the mod calls, written from its calls.
package net.minecraft;

public enum ChatFormatting implements net.minecraft.util.StringRepresentable {
    ;
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
