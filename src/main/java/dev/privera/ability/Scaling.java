package dev.privera.ability;

import dev.privera.ability.base.RajadaLogic;
import dev.privera.data.Witch;

import net.minecraft.world.entity.player.Player;

/** Derived spell stats, scaled by the player's current Rajada damage. */
public final class Scaling {
    private Scaling() {}

    /** Current Rajada base damage. */
    public static float rajada(Player player) {
        return RajadaLogic.baseDamage(Witch.get(player));
    }

    /** Spell breakpoint: {@code flat + perRajada * rajada}. */
    public static float byRajada(Player player, double flat, double perRajada) {
        // Computed in double, then narrowed. With flat 2, perRajada 0.5 and a Rajada of 6, this
        // gives 5.
        return (float) (flat + perRajada * rajada(player));
    }
}
