// Host stand-in, not the real EntityPredicate: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

public record EntityPredicate() {
    public static class Builder {
    }
}
