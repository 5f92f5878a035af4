// Host stand-in, not the real BlockBehaviour: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    public static class Properties {
    }
    public static enum OffsetType {
    }
}
