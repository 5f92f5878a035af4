// Host stand-in, not the real CreativeModeTab: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class CreativeModeTab {
    public static enum TabVisibility {
    }
}
