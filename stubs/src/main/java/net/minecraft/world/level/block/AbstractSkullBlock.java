// Host stand-in, not the real AbstractSkullBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class AbstractSkullBlock extends BaseEntityBlock {
}
