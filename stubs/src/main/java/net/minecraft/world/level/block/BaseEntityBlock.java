// Host stand-in, not the real BaseEntityBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
}
