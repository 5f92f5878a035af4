// Host stand-in, not the real MapColor: only what the mod calls, written from its calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static enum Brightness {
    }
}
