// Host stand-in, not the real BaseFireBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class BaseFireBlock extends Block {
}
