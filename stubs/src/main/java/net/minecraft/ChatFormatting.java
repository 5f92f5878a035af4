// Host stand-in, not the real ChatFormatting: only what the mod calls, written from its calls.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Locale;
import java.util.regex.Pattern;
import net.minecraft.util.StringRepresentable;

/** The legacy text formats: sixteen colors (with their RGB values), five styles and reset. */
public enum ChatFormatting implements StringRepresentable {
    BLACK('0', 0, 0x000000), DARK_BLUE('1', 1, 0x0000AA), DARK_GREEN('2', 2, 0x00AA00), DARK_AQUA('3', 3, 0x00AAAA),
    DARK_RED('4', 4, 0xAA0000), DARK_PURPLE('5', 5, 0xAA00AA), GOLD('6', 6, 0xFFAA00), GRAY('7', 7, 0xAAAAAA),
    DARK_GRAY('8', 8, 0x555555), BLUE('9', 9, 0x5555FF), GREEN('a', 10, 0x55FF55), AQUA('b', 11, 0x55FFFF),
    RED('c', 12, 0xFF5555), LIGHT_PURPLE('d', 13, 0xFF55FF), YELLOW('e', 14, 0xFFFF55), WHITE('f', 15, 0xFFFFFF),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'),
    RESET('r', -1, null);

    public static final char PREFIX_CODE = '\u00a7';
    public static final Codec<ChatFormatting> CODEC = StringRepresentable.fromEnum(ChatFormatting::values);
    private static final Pattern STRIP_FORMATTING_PATTERN = Pattern.compile("(?i)" + PREFIX_CODE + "[0-9A-FK-OR]");

    private final char code;
    private final int id;
    private final boolean isFormat;
    private final Integer color;

    ChatFormatting(char code) { this(code, -1, true, null); }
    ChatFormatting(char code, int id, Integer color) { this(code, id, false, color); }
    ChatFormatting(char code, int id, boolean isFormat, Integer color) {
        this.code = code;
        this.id = id;
        this.isFormat = isFormat;
        this.color = color;
    }

    public char getChar() { return code; }
    public int getId() { return id; }
    public boolean isFormat() { return isFormat; }
    public boolean isColor() { return !isFormat && this != RESET; }
    public Integer getColor() { return color; }
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    @Override public String getSerializedName() { return getName(); }
    @Override public String toString() { return "" + PREFIX_CODE + code; }

    public static String stripFormatting(String text) { return text == null ? null : STRIP_FORMATTING_PATTERN.matcher(text).replaceAll(""); }

    public static ChatFormatting getByName(String name) {
        if (name == null) return null;
        // getByName("DarkBlue") gives null here, since only the whole lowercased name matches; the
        // game first drops everything but the letters a to z from both sides, so it finds
        // DARK_BLUE.
        for (ChatFormatting f : values()) if (f.getName().equals(name.toLowerCase(Locale.ROOT))) return f;
        return null;
    }

    public static ChatFormatting getByCode(char code) {
        char c = Character.toLowerCase(code);
        for (ChatFormatting f : values()) if (f.code == c) return f;
        return null;
    }
}
