// Host stand-in, not the real EntityHitResult: only what the mod calls, written from its calls.
package net.minecraft.world.phys;

public class EntityHitResult extends HitResult {
}
