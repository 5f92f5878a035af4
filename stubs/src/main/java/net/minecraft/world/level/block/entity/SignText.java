// Host stand-in, not the real SignText: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class SignText {
}
