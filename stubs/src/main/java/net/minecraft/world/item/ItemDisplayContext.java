// Host stand-in, not the real ItemDisplayContext: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public enum ItemDisplayContext implements net.minecraft.util.StringRepresentable {
    NONE("none"), THIRD_PERSON_LEFT_HAND("thirdperson_lefthand"), THIRD_PERSON_RIGHT_HAND("thirdperson_righthand"),
    FIRST_PERSON_LEFT_HAND("firstperson_lefthand"), FIRST_PERSON_RIGHT_HAND("firstperson_righthand"),
    HEAD("head"), GUI("gui"), GROUND("ground"), FIXED("fixed");

    private final String name;

    ItemDisplayContext(String name) { this.name = name; }

    @Override public String getSerializedName() { return name; }
}
