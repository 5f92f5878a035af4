// Host stand-in, not the real Evoker: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Evoker extends SpellcasterIllager {
}
