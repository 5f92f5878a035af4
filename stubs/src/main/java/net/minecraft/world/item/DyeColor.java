// Host stand-in, not the real DyeColor: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public enum DyeColor implements net.minecraft.util.StringRepresentable {
    WHITE("white", 0xF9FFFE), ORANGE("orange", 0xF9801D), MAGENTA("magenta", 0xC74EBD), LIGHT_BLUE("light_blue", 0x3AB3DA), YELLOW("yellow", 0xFED83D),
    LIME("lime", 0x80C71F), PINK("pink", 0xF38BAA), GRAY("gray", 0x474F52), LIGHT_GRAY("light_gray", 0x9D9D97), CYAN("cyan", 0x169C9C), PURPLE("purple", 0x8932B8),
    BLUE("blue", 0x3C44AA), BROWN("brown", 0x835432), GREEN("green", 0x5E7C16), RED("red", 0xB02E26), BLACK("black", 0x1D1D21);

    public static final com.mojang.serialization.Codec<DyeColor> CODEC = net.minecraft.util.StringRepresentable.fromEnum(DyeColor::values);

    private final String name;
    private final int textureDiffuseColor;

    DyeColor(String name, int rgb) {
        this.name = name;
        this.textureDiffuseColor = 0xFF000000 | rgb;
    }

    /** The dye's colour (ARGB) as it tints dyed items. */
    public int getTextureDiffuseColor() { return textureDiffuseColor; }

    @Override public String getSerializedName() { return name; }
}
