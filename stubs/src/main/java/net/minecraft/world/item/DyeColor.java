// Host stand-in, not the real DyeColor: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public enum DyeColor implements net.minecraft.util.StringRepresentable {
    WHITE("white"), ORANGE("orange"), MAGENTA("magenta"), LIGHT_BLUE("light_blue"), YELLOW("yellow"),
    LIME("lime"), PINK("pink"), GRAY("gray"), LIGHT_GRAY("light_gray"), CYAN("cyan"), PURPLE("purple"),
    BLUE("blue"), BROWN("brown"), GREEN("green"), RED("red"), BLACK("black");

    public static final com.mojang.serialization.Codec<DyeColor> CODEC = net.minecraft.util.StringRepresentable.fromEnum(DyeColor::values);

    private final String name;

    DyeColor(String name) { this.name = name; }

    @Override public String getSerializedName() { return name; }
}
