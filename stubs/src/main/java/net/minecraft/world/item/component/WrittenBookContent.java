// Host stand-in, not the real WrittenBookContent: only what the mod calls, written from its calls.
package net.minecraft.world.item.component;

public record WrittenBookContent() {
}
