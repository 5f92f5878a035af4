// Host stand-in, not the real GameType: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public enum GameType implements net.minecraft.util.StringRepresentable {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override public String getSerializedName() { return getName(); }

    public boolean isCreative() { return this == CREATIVE; }

    /** Survival and adventure: the modes where the player can be hurt. */
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
}
