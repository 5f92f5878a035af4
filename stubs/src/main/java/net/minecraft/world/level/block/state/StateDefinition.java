// Host stand-in, not the real StateDefinition: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state;

public final class StateDefinition<O, S> {
    public static class Builder<O, S> {
    }
}
