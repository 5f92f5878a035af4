// Host stand-in, not the real Display: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class Display extends Entity {
    public static class TextDisplay extends Display {
    }
}
