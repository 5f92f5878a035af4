// Host stand-in, not the real ItemContainerContents: only what the mod calls, written from its calls.
package net.minecraft.world.item.component;

public final class ItemContainerContents {
}
