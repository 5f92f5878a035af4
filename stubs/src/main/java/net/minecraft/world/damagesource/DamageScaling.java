// Host stand-in, not the real DamageScaling: only what the mod calls, written from its calls.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;

public enum DamageScaling implements net.minecraft.util.StringRepresentable {
    NEVER("never"),
    WHEN_CAUSED_BY_LIVING_NON_PLAYER("when_caused_by_living_non_player"),
    ALWAYS("always");

    public static final Codec<DamageScaling> CODEC = net.minecraft.util.StringRepresentable.fromEnum(DamageScaling::values);
    private final String id;

    DamageScaling(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
