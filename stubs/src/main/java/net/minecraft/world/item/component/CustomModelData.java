// Host stand-in, not the real CustomModelData: only what the mod calls, written from its calls.
package net.minecraft.world.item.component;

public record CustomModelData() {
}
