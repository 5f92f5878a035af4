// Host stand-in, not the real LightBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class LightBlock extends Block {
}
