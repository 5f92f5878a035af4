// Host stand-in, not the real InteractionHand: only what the mod calls, written from its calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
