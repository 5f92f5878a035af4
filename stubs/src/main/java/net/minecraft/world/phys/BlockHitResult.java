// Host stand-in, not the real BlockHitResult: only what the mod calls, written from its calls.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
