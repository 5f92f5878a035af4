// Host stand-in, not the real SkullBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class SkullBlock extends AbstractSkullBlock {
}
