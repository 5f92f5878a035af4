// Host stand-in, not the real SpellcasterIllager: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public abstract class SpellcasterIllager extends AbstractIllager {
}
