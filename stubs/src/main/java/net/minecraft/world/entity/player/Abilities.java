// Host stand-in, not the real Abilities: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
