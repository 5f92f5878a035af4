// Host stand-in, not the real LanternBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class LanternBlock extends Block {
}
