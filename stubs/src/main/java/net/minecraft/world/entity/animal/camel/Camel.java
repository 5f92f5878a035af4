// Host stand-in, not the real Camel: only what the mod calls, written from its calls.
package net.minecraft.world.entity.animal.camel;

public class Camel extends net.minecraft.world.entity.animal.horse.AbstractHorse {
}
