// Host stand-in, not the real GameType: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public enum GameType implements net.minecraft.util.StringRepresentable {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override public String getSerializedName() { return getName(); }

    public boolean isCreative() { return this == CREATIVE; }

    /** Sets what the mode lets a player do: fly, build instantly, take no damage, place blocks. */
    public void updatePlayerAbilities(net.minecraft.world.entity.player.Abilities abilities) {
        abilities.mayfly = this == CREATIVE || this == SPECTATOR;
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
        if (this == SPECTATOR) abilities.flying = true;
        else if (this != CREATIVE) abilities.flying = false;
        abilities.mayBuild = this == SURVIVAL || this == CREATIVE;
    }

    /** Survival and adventure: the modes where the player can be hurt. */
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
}
