// Host stand-in, not the real Holder: only what the mod calls, written from its calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    Optional<ResourceKey<T>> unwrapKey();

    Stream<TagKey<T>> tags();

    Kind kind();

    default boolean is(ResourceLocation id) {
        return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(k -> k == key).orElse(false);
    }

    default boolean is(Predicate<ResourceKey<T>> predicate) {
        return unwrapKey().map(predicate::test).orElse(false);
    }

    default boolean is(TagKey<T> tag) {
        return tags().anyMatch(tag::equals);
    }

    default boolean is(Holder<T> other) {
        Optional<ResourceKey<T>> key = other.unwrapKey();
        return key.isPresent() ? is(key.get()) : isBound() && other.isBound() && value() == other.value();
    }

    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Stream<TagKey<T>> tags() { return Stream.of(); }
        @Override public Kind kind() { return Kind.DIRECT; }
    }

    /** A registry entry: its key, its value once registered, and the tags bound to it. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        /**
         * Tags start empty here, so tags() and is(TagKey) answer nothing on a reference whose tags
         * were never bound; the game's reference throws until its tags are bound.
         */
        private Set<TagKey<T>> tags = Set.of();

        protected Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }

        @Override public boolean isBound() { return value != null; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }

        @Override public Kind kind() { return Kind.REFERENCE; }

        void bindValue(T value) { this.value = value; }

        void bindTags(Set<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }

        @Override public String toString() { return "Reference{" + key + "}"; }
    }
}
