// Host stand-in, not the real AdvancementType: only what the mod calls, written from its calls.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public enum AdvancementType implements net.minecraft.util.StringRepresentable {
    TASK("task"), CHALLENGE("challenge"), GOAL("goal");

    public static final Codec<AdvancementType> CODEC = net.minecraft.util.StringRepresentable.fromEnum(AdvancementType::values);

    private final String name;

    AdvancementType(String name) { this.name = name; }

    @Override public String getSerializedName() { return name; }
}
