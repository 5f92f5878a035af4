// Host stand-in, not the real LocationPredicate: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

public record LocationPredicate() {
    public static class Builder {
    }
}
