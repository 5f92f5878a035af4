// Host stand-in, not the real EquipmentSlot: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum EquipmentSlot implements net.minecraft.util.StringRepresentable {
    MAINHAND(Type.HAND, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, "offhand"),
    FEET(Type.HUMANOID_ARMOR, 0, "feet"),
    LEGS(Type.HUMANOID_ARMOR, 1, "legs"),
    CHEST(Type.HUMANOID_ARMOR, 2, "chest"),
    HEAD(Type.HUMANOID_ARMOR, 3, "head"),
    BODY(Type.ANIMAL_ARMOR, 0, "body");

    private final Type type;
    private final int index;
    private final String name;

    EquipmentSlot(Type type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    /** The slot's index within its type (hands 0-1, armour 0-3 from the feet up). */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isArmor() {
        return type == Type.HUMANOID_ARMOR || type == Type.ANIMAL_ARMOR;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public static enum Type {
        HAND, HUMANOID_ARMOR, ANIMAL_ARMOR
    }
}
