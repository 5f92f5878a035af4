// Host stand-in, not the real PlayerSkin: only what the mod calls, written from its calls.
package net.minecraft.client.resources;

public record PlayerSkin() {
    public static enum Model {
    }
}
