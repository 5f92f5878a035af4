// Host stand-in, not the real Advancement: only what the mod calls, written from its calls.
package net.minecraft.advancements;

public record Advancement() {
    public static class Builder {
    }
}
