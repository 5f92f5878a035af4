// Host stand-in, not the real SugarCaneBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class SugarCaneBlock extends Block {
}
