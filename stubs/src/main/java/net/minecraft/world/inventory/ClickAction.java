// Host stand-in, not the real ClickAction: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
