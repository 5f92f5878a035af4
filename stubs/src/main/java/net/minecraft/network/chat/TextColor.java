// Host stand-in, not the real TextColor: an RGB text color, named when it is one of the legacy colors.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class TextColor {
    public static final Codec<TextColor> CODEC = Codec.STRING.comapFlatMap(TextColor::parseColor, TextColor::serialize);
    private final int value;
    private final String name;

    private TextColor(int value, String name) { this.value = value & 0xFFFFFF; this.name = name; }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }

    public static TextColor fromLegacyFormat(ChatFormatting f) {
        return f.isColor() ? new TextColor(f.getColor(), f.getName()) : null;
    }

    public int getValue() { return value; }

    public String serialize() { return name != null ? name : String.format("#%06X", value); }

    /** "#RRGGBB" or a legacy color's name. */
    public static DataResult<TextColor> parseColor(String s) {
        if (s.startsWith("#")) {
            try {
                int rgb = Integer.parseInt(s.substring(1), 16);
                return rgb >= 0 && rgb <= 0xFFFFFF ? DataResult.success(fromRgb(rgb)) : DataResult.error(() -> "Color value out of range: " + s);
            } catch (NumberFormatException e) {
                return DataResult.error(() -> "Invalid color value: " + s);
            }
        }
        ChatFormatting f = ChatFormatting.getByName(s);
        return f != null && f.isColor() ? DataResult.success(fromLegacyFormat(f)) : DataResult.error(() -> "Invalid color name: " + s);
    }

    /**
     * Equality here compares the legacy name as well as the RGB value, so fromRgb(0xFF5555) never
     * equals the red legacy color; Minecraft's TextColor compares the value alone.
     */
    @Override public boolean equals(Object o) { return o instanceof TextColor c && value == c.value && Objects.equals(name, c.name); }
    @Override public int hashCode() { return Objects.hash(value, name); }
    @Override public String toString() { return serialize(); }
}
