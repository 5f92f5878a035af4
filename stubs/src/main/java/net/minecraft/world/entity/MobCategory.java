// Host stand-in, not the real MobCategory: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

/**
 * Vanilla also has UNDERGROUND_WATER_CREATURE and WATER_AMBIENT, and per-chunk caps; this stub has
 * neither.
 */
public enum MobCategory implements net.minecraft.util.StringRepresentable {
    MONSTER("monster", false),
    CREATURE("creature", true),
    AMBIENT("ambient", true),
    AXOLOTLS("axolotls", true),
    WATER_CREATURE("water_creature", true),
    MISC("misc", true);

    public static final com.mojang.serialization.Codec<MobCategory> CODEC = net.minecraft.util.StringRepresentable.fromEnum(MobCategory::values);

    private final String name;
    private final boolean isFriendly;

    MobCategory(String name, boolean isFriendly) {
        this.name = name;
        this.isFriendly = isFriendly;
    }

    public String getName() {
        return name;
    }

    public boolean isFriendly() {
        return isFriendly;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
