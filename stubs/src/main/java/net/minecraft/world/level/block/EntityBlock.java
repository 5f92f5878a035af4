// Host stand-in, not the real EntityBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
