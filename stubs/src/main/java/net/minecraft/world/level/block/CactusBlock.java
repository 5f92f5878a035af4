// Host stand-in, not the real CactusBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class CactusBlock extends Block {
}
