// Host stand-in, not the real Filterable: only what the mod calls, written from its calls.
package net.minecraft.server.network;

import java.util.Optional;

/** A text with its chat-filtered form (none here: filtering is not modelled). */
public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }
}
