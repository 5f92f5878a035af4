// Host stand-in, not the real BlockAccessor: only what the mod calls, written from its calls.
package snownee.jade.api;

public interface BlockAccessor extends Accessor<net.minecraft.world.phys.BlockHitResult> {
}
