// Host stand-in, not the real Style: a text style; unset parts (null) come from the parent component's style.
package net.minecraft.network.chat;

import java.util.Objects;
import java.util.StringJoiner;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft's Style, this one has no click event, hover event or shadow color, so those are
 * lost whenever a style is built, merged or serialized here.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);
    public static final ResourceLocation DEFAULT_FONT = ResourceLocation.withDefaultNamespace("default");

    private final TextColor color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;
    private final String insertion;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                  Boolean obfuscated, String insertion, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.insertion = insertion;
        this.font = font;
    }

    public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public boolean isItalic() { return italic == Boolean.TRUE; }
    public boolean isUnderlined() { return underlined == Boolean.TRUE; }
    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }
    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }
    public String getInsertion() { return insertion; }
    public ResourceLocation getFont() { return font != null ? font : DEFAULT_FONT; }
    public boolean isEmpty() { return equals(EMPTY); }

    Boolean bold() { return bold; }
    Boolean italic() { return italic; }
    Boolean underlined() { return underlined; }
    Boolean strikethrough() { return strikethrough; }
    Boolean obfuscated() { return obfuscated; }
    ResourceLocation font() { return font; }

    static Style of(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                    Boolean obfuscated, String insertion, ResourceLocation font) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    public Style withColor(TextColor c) { return of(c, bold, italic, underlined, strikethrough, obfuscated, insertion, font); }
    public Style withColor(ChatFormatting f) { return withColor(f == null ? null : TextColor.fromLegacyFormat(f)); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style withBold(Boolean v) { return of(color, v, italic, underlined, strikethrough, obfuscated, insertion, font); }
    public Style withItalic(Boolean v) { return of(color, bold, v, underlined, strikethrough, obfuscated, insertion, font); }
    public Style withUnderlined(Boolean v) { return of(color, bold, italic, v, strikethrough, obfuscated, insertion, font); }
    public Style withStrikethrough(Boolean v) { return of(color, bold, italic, underlined, v, obfuscated, insertion, font); }
    public Style withObfuscated(Boolean v) { return of(color, bold, italic, underlined, strikethrough, v, insertion, font); }
    public Style withInsertion(String v) { return of(color, bold, italic, underlined, strikethrough, obfuscated, v, font); }
    public Style withFont(ResourceLocation v) { return of(color, bold, italic, underlined, strikethrough, obfuscated, insertion, v); }

    /** This style with a legacy format applied: a color replaces the color, a style sets its flag, reset clears all. */
    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> withObfuscated(true);
            case BOLD -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> withColor(f);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }

    /** This style, its unset parts taken from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return of(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, insertion != null ? insertion : parent.insertion,
                font != null ? font : parent.font);
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated) && Objects.equals(insertion, s.insertion) && Objects.equals(font, s.font);
    }
    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font); }
    @Override public String toString() {
        StringJoiner j = new StringJoiner(",", "{", "}");
        if (color != null) j.add("color=" + color);
        if (bold != null) j.add("bold=" + bold);
        if (italic != null) j.add("italic=" + italic);
        if (underlined != null) j.add("underlined=" + underlined);
        if (strikethrough != null) j.add("strikethrough=" + strikethrough);
        if (obfuscated != null) j.add("obfuscated=" + obfuscated);
        if (insertion != null) j.add("insertion=" + insertion);
        if (font != null) j.add("font=" + font);
        return j.toString();
    }
}
